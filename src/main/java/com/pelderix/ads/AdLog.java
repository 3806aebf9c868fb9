/*
 * Forwards every call to Logger unchanged, except the tagged debug, which joins tag and message.
 */
package com.pelderix.ads;

/**
 * The campaign loaders' log; it writes to Logger's.
 */
final class AdLog {

    static void log(String msg) {
        Logger.log(msg);
    }

    static void log(String msg, Throwable t) {
        Logger.log(msg, t);
    }

    static void debug(String msg) {
        Logger.debug(msg);
    }

    static void debug(String tag, String msg) {
        // With tag "net" and message "x", Logger receives "net: x".
        Logger.debug(tag + ": " + msg);
    }

    static void error(String msg, Throwable t) {
        Logger.logError(msg, t);
    }
}
