/*
 * Hashes bytes with SHA-1 and returns the digest as hex text.
 */
package com.sollario.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Miscellaneous helpers.
 */
public class MiscUtils {
    /**
     * The SHA-1 digest of the bytes as 40 lower-case hex digits.
     */
    public static String toSHA1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                // %02x keeps the leading zero, so byte 0x0a becomes "0a", and the 20 digest bytes
                // always make 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
