package com.zy.watermark.camera.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zy.watermark.camera.app.util.AppState;

/**
 * Notes when the Home or recent-apps key sends the app to the background.
 */
public class SystemDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            AppState.inBackground = true;
        }
    }
}
