package com.pelderix.ads;

/**
 * The adt interstitial's log; it writes to Logger's.
 */
final class DebugLog {

    static void log(String msg) {
        Logger.debug(msg);
    }

    static void log(String msg, Throwable t) {
        Logger.debug(msg, t);
    }
}
