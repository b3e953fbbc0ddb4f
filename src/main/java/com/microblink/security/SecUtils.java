package com.microblink.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used by the SDK's own checks.
 */
public final class SecUtils {

    private SecUtils() {
    }

    /**
     * SHA-1 of the text's UTF-8 bytes, 20 bytes long.
     */
    public static byte[] SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
    }
}
