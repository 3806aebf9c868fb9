package com.t.tvk.hwg.promo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norlanex.mdt.sdk.util.IOUtil;
import com.t.base.util.AppInfo;
import com.t.tvk.hwg.AdManager;

/**
 * The ad layer's log, and the store link of the app.
 */
public class Logger {

    static final String TAG = "hwg";

    private static Context appContext;

    /**
     * Starts the log for the app of this context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Log.v(TAG, "start " + appContext.getPackageName());
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static void log(String message, Object value) {
        Log.v(TAG, message + value);
    }

    /**
     * Notes the placement a screen shows.
     */
    public static void logPlacement(Context context, String placement) {
        Log.v(TAG, context.getClass().getSimpleName() + " shows " + placement);
    }

    public static void onAdClicked(Context context) {
        Log.v(TAG, "ad clicked");
    }

    /**
     * The exit screen's exit button is leaving.
     */
    public static void onExit() {
        Log.v(TAG, "exit");
    }

    /**
     * The activity opens and closes without an animation.
     */
    public static void disableTransition(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    public static String getInfo(Context context) {
        return context.getPackageName() + " " + AppInfo.getVersionName(context) + " android " + Build.VERSION.SDK_INT;
    }

    public static void printInfo(Context context) {
        Log.v(TAG, getInfo(context));
    }

    /**
     * Logs whether the network is up and whether the mediation SDK has started.
     */
    public static void printState(Context context) {
        Log.v(TAG, "network " + !IOUtil.isNetworkUnavailable(context) + " sdk " + AdManager.getInstance().isInitialized());
    }

    public static String getMarketUrl(Context context) {
        return "market://details?id=" + context.getPackageName();
    }
}
