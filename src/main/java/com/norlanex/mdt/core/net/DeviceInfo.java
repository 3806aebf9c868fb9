package com.norlanex.mdt.core.net;

import android.app.Application;
import android.provider.Settings;

final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The device's Android id, or "" without an application.
     */
    static String getDeviceId() {
        Application app = AppUtils.currentApplication();
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
