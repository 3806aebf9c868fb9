package com.pelderix.ads;

import java.security.MessageDigest;

/**
 * Names of cached files: the MD5 of the URL, in hex.
 */
public final class DigestUtil {

    public static String digest(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
