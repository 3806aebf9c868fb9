package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.shell.AdConfigHelper;

/**
 * Starts the adt layer: keeps its application and reads the shell config.
 */
final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    static SdkManager getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        AdFactory.setApplication(context);
        AdConfigHelper.getShellConfig(context);
    }
}
