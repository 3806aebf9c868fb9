package com.pelderix.ads;

/**
 * A log that writes only while it is enabled.
 */
final class EventLogger {

    private static volatile boolean enabled;

    static void setEnabled(boolean on) {
        enabled = on;
    }

    static void log(String msg) {
        if (enabled) {
            Logger.log(msg);
        }
    }
}
