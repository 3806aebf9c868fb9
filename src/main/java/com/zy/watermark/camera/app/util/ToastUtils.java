/*
 * Shows a short toast of a string resource through the application instance, so no activity is
 * needed.
 */
package com.zy.watermark.camera.app.util;

import android.widget.Toast;

import com.zy.watermark.camera.app.application.MainApplication;

public class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(MainApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
