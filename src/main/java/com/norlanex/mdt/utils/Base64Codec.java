package com.norlanex.mdt.utils;

import android.util.Base64;

/**
 * The outer layer of the SDK's protocol bodies.
 */
public final class Base64Codec {

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
