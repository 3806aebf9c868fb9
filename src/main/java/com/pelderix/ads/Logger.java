/*
 * Static wrappers over android.util.Log, all under one tag. String.valueOf turns a null message
 * into "null" instead of passing null.
 */
package com.pelderix.ads;

import android.util.Log;

/**
 * The adapters' log, under the tag "adt_ads".
 */
public final class Logger {

    static final String TAG = "adt_ads";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg, Throwable t) {
        Log.i(TAG, String.valueOf(msg), t);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, String.valueOf(msg), t);
    }

    /**
     * Logs at error level, while log and debug use the info and debug levels.
     */
    public static void logError(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
