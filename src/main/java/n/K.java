package n;

import android.util.Base64;

import com.meltedor.reportnine.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the report protocol and of the stored preferences: AES (CBC, PKCS5 padding, zero
 * IV) over UTF-8 text, carried as Base64 text. en/de use the app's key; en2/de2 the session key
 * that the server hands out. The key, the verification code and the server table come from the
 * setting that ServerConfig reads (assets/report_server.properties), which the report server shares.
 */
public final class K {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private K() {
    }

    public static String en(String text) {
        return en2(ServerConfig.get("cipher.key"), text);
    }

    public static String de(String text) {
        return de2(ServerConfig.get("cipher.key"), text);
    }

    /** Encrypts with the given key; "" when the text can't be encrypted. */
    public static String en2(String key, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts with the given key; "" when the text is not a cipher text of that key. */
    public static String de2(String key, String text) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Encrypts raw bytes (a file's content) with the given key. */
    public static byte[] enf(String key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    /** The app's key, for callers that encrypt bytes with it. */
    public static String key() {
        return ServerConfig.get("cipher.key");
    }

    /** The verification code that goes with each request for a session key or token. */
    public static String vc() {
        return ServerConfig.get("vcode");
    }

    /**
     * The server table, encrypted as en does: {cityCode: {main, back1, back2, back3: base URL}} for
     * each city of server.cities, each URL from server.main, server.back1 and so on.
     */
    public static String b() {
        JSONObject table = new JSONObject();
        try {
            for (String city : ServerConfig.get("server.cities").split(",")) {
                if (city.trim().length() == 0)
                    continue;
                JSONObject servers = new JSONObject();
                for (String type : new String[]{"main", "back1", "back2", "back3"}) {
                    servers.put(type, ServerConfig.get("server." + type));
                }
                table.put(city.trim(), servers);
            }
        } catch (JSONException e) {
            return "";
        }
        return en(table.toString());
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyData = new byte[32];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, keyData, 0, Math.min(keyBytes.length, keyData.length));
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
