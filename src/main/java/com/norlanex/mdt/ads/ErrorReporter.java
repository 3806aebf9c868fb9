package com.norlanex.mdt.ads;

import android.util.Log;

/**
 * Logs what went wrong inside the SDK, with the app keys once the config has come.
 */
public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    private String keys = "";

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable error) {
        Log.e("MdtError", keys, error);
    }

    /**
     * The config's app key and the app's own, for the reports after this.
     */
    public void report(String configAppKey, String appKey) {
        keys = configAppKey + "/" + appKey;
    }
}
