package crypto;

import n.K;

/**
 * The screens' name for the app's cipher: en/de are K.en/K.de (same algorithm and key), so a value
 * stored with one is read back with the other. enf/enf2 encrypt a file's bytes.
 */
public class CryptoUtil {

    public static String en(String text) {
        return K.en(text);
    }

    public static String de(String text) {
        return K.de(text);
    }

    public static byte[] enf(byte[] data) throws Exception {
        return K.enf(K.key(), data);
    }

    public static byte[] enf2(String key, byte[] data) throws Exception {
        return K.enf(key, data);
    }
}
