package com.pelderix.ads;

import android.util.Base64;

/**
 * Encodes a request body for the campaign host: Base64 of its bytes.
 */
final class PayloadCodec {

    /**
     * Null when there is nothing to encode.
     */
    static byte[] encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
