package com.t.base.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's Android id, which identifies the sender of a feedback.
     */
    public static String getUid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
