package app.crypto;

/** The same cipher as crypto.CryptoUtil, under the name REC02030101 imports. */
public class CryptoUtil extends crypto.CryptoUtil {
}
