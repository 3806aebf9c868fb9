package com.norlanex.mdt.core.net;

import android.util.Log;

/**
 * This component's log. Its messages are the component's own (most of them hidden), written at
 * debug level; the calls without a message only mark a step.
 */
final class Logger {

    static final String TAG = "mdt-net";

    private Logger() {
    }

    static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    static void write(Object message) {
        log(message);
    }

    static void logInfo(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    static void log() {
    }

    static void logError() {
    }

    static void error() {
    }

    static void flush() {
    }

    static void dump() {
    }

    static void v() {
    }

    static void logShutdown() {
    }
}
