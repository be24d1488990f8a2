/*
 * Pairs a ciphertext with the IV it was encrypted under, since decrypting needs both; the arrays
 * are stored and returned as given, not copied.
 */
package com.meltedor.report.utility;

/**
 * 指紋登入加密後的資料與其IV
 */
public class CiphertextWrapper {
    private final byte[] ciphertext;
    private final byte[] initializationVector;

    public CiphertextWrapper(byte[] ciphertext, byte[] initializationVector) {
        this.ciphertext = ciphertext;
        this.initializationVector = initializationVector;
    }

    public byte[] getCiphertext() {
        return ciphertext;
    }

    public byte[] getInitializationVector() {
        return initializationVector;
    }
}
