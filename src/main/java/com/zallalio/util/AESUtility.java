/*
 * Encrypts and decrypts short strings and whole files with a javax.crypto Cipher, using the key
 * built by getKey and a 16-byte all-zero IV in every call. Strings are returned as single-line
 * Base64 of the ciphertext, and decrypt Base64-decodes its input before decrypting. Files are
 * streamed through a CipherInputStream into a temporary copy under the app's external Pictures
 * directory. getKey reads a string resource through COM02010201.context, so that context must be
 * set before any method here runs. Each public method catches its own failures, prints the stack
 * trace and returns an empty string instead of throwing.
 */
package com.zallalio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Base64;

import com.meltedor.reportnine.COM02010201;
import com.meltedor.reportnine.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import n.K;

public class AESUtility {
    //encode
    public static String encode(String data) {
        // Encrypts the UTF-8 bytes of data and returns the NO_WRAP Base64 text, which is the form
        // decrypt takes. A null data throws NullPointerException, which the last catch clause
        // handles, so the caller gets an empty string just as for any cipher error.
        try {
            SecretKeySpec key = getKey();
            byte[] dataBytes = data.getBytes("UTF8");

            // The IV is 16 zero bytes here, in decrypt and in encryptFile; the IVs and the key
            // must match across these methods or decrypt cannot recover what the others produced.
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // The transformation string comes from K.f(), and getKey takes its first three
            // characters as the key algorithm, so the two uses must stay consistent.
            Cipher cipher = Cipher.getInstance(K.f());
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);

            byte[] encodedBytes = cipher.doFinal(dataBytes);
            return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (BadPaddingException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //decode
    public static String decrypt(String encData) {
        // Reverses encode: the DEFAULT Base64 flags also accept the NO_WRAP text encode produces,
        // and the plaintext is built with the platform default charset, which is UTF-8 on Android.
        // Bad Base64, a padding error or a null encData all end in the catch and yield an empty
        // string.
        try {
            SecretKeySpec key = getKey();
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance(K.f());
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);

            byte[] encData_bytes = encData.getBytes("UTF8");
            byte[] decodeBytes = cipher.doFinal(Base64.decode(encData_bytes, Base64.DEFAULT));

            return new String(decodeBytes);
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Joins a string resource, two values from K, a fixed suffix and a fixed literal, keeps the
     * first 8 characters, and copies their UTF-8 bytes into a zero-filled 32-byte array. For
     * example, 8 ASCII characters give 8 key bytes followed by 24 zeros, and 8 three-byte
     * characters give 24 bytes, so the copy always fits. If the joined text had fewer than 8
     * characters, substring would throw StringIndexOutOfBoundsException, which every caller
     * catches.
     */
    private static SecretKeySpec getKey() throws UnsupportedEncodingException {
        byte[] key_data = new byte[32];
        Arrays.fill(key_data, (byte) 0x00);
        String KEY_128 = getResourceString() + K.c() + K.d() + getSuffixPart() + getEncodedPart();
        // only the first 8 characters are used as key material
        KEY_128 = KEY_128.substring(0, 8);

        byte[] keyBytes = KEY_128.getBytes("UTF-8");
        // Copies min(keyBytes.length, 32) bytes; with at most 8 characters the length never
        // exceeds 24, so the 32-byte cap never applies.
        System.arraycopy(keyBytes, 0, key_data, 0, (keyBytes.length < key_data.length) ? keyBytes.length : key_data.length);
        // The key's algorithm name is the first three characters of the same transformation string
        // that the callers pass to Cipher.getInstance.
        SecretKeySpec key = new SecretKeySpec(key_data, K.f().substring(0, 3));
        return key;
    }

    /**
     *
     * @param filePath
     * @param activity
     * @return key值檔名，加密後
     */
    public static String encryptFile(String filePath, Context activity) {
        // Writes the encrypted copy into AppReport119Temp under the external Pictures directory as
        // <name>_tmp.<ext>. It returns that full path, or an empty string when the source is
        // missing, is not a regular file, or any step throws.
        String outputFileName = "";
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try{
            //暫存檔位置。
            File afile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AppReport119Temp");
            File file;
            //取副檔名
            String fileExtension = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileExtension = fileExtension.substring(fileExtension.indexOf(".") + 1);
            //取檔名
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // A base name without a dot makes indexOf return -1, so substring(0, -1) throws and
            // the method returns an empty string.
            fileName = fileName.substring(0, fileName.indexOf(".")) + "_tmp";

            Cipher cipher;
            outputFileName = afile.getPath() + File.separator + fileName + "." + fileExtension;

            file = new File(filePath);
            File outputFile = new File(outputFileName);

            if (file.exists() && file.isFile()) {
                if (!outputFile.getParentFile().exists())
                    outputFile.getParentFile().mkdirs();
                // createNewFile leaves an existing file in place, and FileOutputStream then
                // truncates it, so an earlier temp copy with the same name is overwritten.
                outputFile.createNewFile();
                inputStream = new FileInputStream(file);
                outputStream = new FileOutputStream(outputFile);
                SecretKeySpec key = getKey();
                byte[] iv = new byte[16];
                Arrays.fill(iv, (byte) 0x00);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher = Cipher.getInstance(K.f());
                cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
                // CipherInputStream encrypts while reading, and the last padded block is produced
                // only at end of stream, so the loop must run until read returns -1.
                CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
                byte[] buffer = new byte[1024];
                int len = 0;
                while((len = cipherInputStream.read(buffer)) != -1){
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                outputStream.close();
                cipherInputStream.close();
                inputStream.close();
            } else {
                outputFileName = "";
            }
        }catch(Exception e){
            e.printStackTrace();
            outputFileName = "";
        }finally{
            // Closes any stream left open when an exception skipped the closes above; failures
            // here are only logged, and closing an already closed stream has no effect.
            try { if (outputStream != null) outputStream.close(); } catch (Exception e) { e.printStackTrace(); }
            try { if (inputStream != null) inputStream.close(); } catch (Exception e) { e.printStackTrace(); }
        }

        return outputFileName;
    }

    private static String getLanguageText() {
        LanguageUtility lu = new LanguageUtility(COM02010201.context);
        return lu.getString("g");
    }
    /**
     * Supplies the leading part of the key text and needs COM02010201.context to be set.
     */
    private static String getResourceString() {
        Resources res = COM02010201.context.getResources();
        return res.getString(R.string.t);
    }
    private static String getStoredToken() {
        SharedPreferences setting = COM02010201.context.getSharedPreferences("NfaUtilityParam.pref", 0);
        return setting.getString("t", "");
    }
    /**
     * This fixed piece and the next one come after the K values in getKey; only characters that
     * fall within the first eight of the joined text affect the key.
     */
    private static String getSuffixPart() {
        return "s";
    }
    private static String getEncodedPart() {
        return "xGHblkjkbthdytfughkjnjmgJ==";
    }

}
