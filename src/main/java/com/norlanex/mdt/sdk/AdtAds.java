package com.norlanex.mdt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.pelderix.ads.ShellConfig;

public final class AdtAds {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task now when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * The app key of the shell config, or null without one.
     */
    public static String getAppKey(Context context) {
        ShellConfig config = AdConfigHelper.getShellConfig(context);
        return config == null ? null : config.getAppKey();
    }
}
