package com.t.tvk.hwg.promo;

import android.content.Context;
import android.util.Log;

/**
 * The ad layer's log, and the store link of the app.
 */
public class Logger {

    static final String TAG = "hwg";

    private static Context appContext;

    /**
     * Starts the log for the app of this context.
     */
    public static void v(Context context) {
        appContext = context.getApplicationContext();
        Log.v(TAG, "start " + appContext.getPackageName());
    }

    public static String getMarketUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
