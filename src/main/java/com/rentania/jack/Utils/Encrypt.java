/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as hex.
 */
package com.rentania.jack.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {

    /**
     * MD5，32位小写
     */
    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits. For example, -1 becomes ff and 10 becomes 0a, which gives 32
                // characters for 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
