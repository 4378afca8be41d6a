package com.tormevex.sdk.other;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /** Lower-case hex SHA-1 of the UTF-8 text; "" if the digest is unavailable. */
    public static String sha(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
