package com.tormevex.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The read-along detail's "data": AES/ECB/PKCS5Padding with the key the server shares, then
 * standard Base64.
 */
public class EncryptUtil {
    private static final byte[] KEY = "PnHomeworkAesKey".getBytes(StandardCharsets.UTF_8);

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The UTF-8 text of the decrypted bytes; throws when they don't decrypt with the key. */
    public static String decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }
}
