package com.belvotec.scanner.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The badge code's cipher: AES with the app's key, the cipher text travelling as Base64.
 * BadgeCodeCreator encrypts with it, ScannerPresentor decrypts.
 */
public class CryptoEngine {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final SecretKeySpec KEY =
            new SecretKeySpec("BelvotecBadgeKey".getBytes(StandardCharsets.US_ASCII), "AES");

    private static final CryptoEngine instance = new CryptoEngine();

    public static CryptoEngine getInstance() {
        return instance;
    }

    private CryptoEngine() {
    }

    public String encryptToBase64(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 counts as undecryptable too.
     */
    public byte[] decryptFromBase64(String base64Text) throws GeneralSecurityException {
        byte[] encrypted;
        try {
            encrypted = Base64.decode(base64Text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not Base64 text", e);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return cipher.doFinal(encrypted);
    }
}
