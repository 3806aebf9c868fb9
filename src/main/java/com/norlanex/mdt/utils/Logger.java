/*
 * Thin wrappers over android.util.Log that read MobyLog's current tag on each call, so a tag set
 * later applies to the lines logged after it. The variants that take a where argument put their
 * source in front of the message.
 */
package com.norlanex.mdt.utils;

import android.util.Log;

import com.norlanex.mdt.utils.model.AdConfig;

/**
 * The SDK's log, under MobyLog's tag.
 */
public final class Logger {

    private static String tag() {
        return MobyLog.getSingleton().getTag();
    }

    public static void debug(String message) {
        Log.d(tag(), message);
    }

    public static void info(String message) {
        Log.i(tag(), message);
    }

    public static void log(String where, String message) {
        Log.i(tag(), where + ": " + message);
    }

    public static void error(String where, String message) {
        Log.e(tag(), where + ": " + message);
    }

    public static void error(String where, Throwable error) {
        Log.e(tag(), where, error);
    }

    public static void printConfig(String tag, AdConfig config) {
        // Uses the tag passed in, not MobyLog's; getMediations returns a raw Map, so only its size
        // is read.
        Log.i(tag, "config: " + config.getPlacements().size() + " placements, " + config.getMediations().size()
                + " mediations, server " + config.getServerUrl());
    }
}
