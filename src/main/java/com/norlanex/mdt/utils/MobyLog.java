package com.norlanex.mdt.utils;

/**
 * Holds the tag the SDK logs under; init sets it once the config has come.
 */
public final class MobyLog {

    private static final MobyLog SINGLETON = new MobyLog();

    private String tag = "Mdt";

    public static MobyLog getSingleton() {
        return SINGLETON;
    }

    public void init(String tag) {
        this.tag = tag;
    }

    String getTag() {
        return tag;
    }
}
