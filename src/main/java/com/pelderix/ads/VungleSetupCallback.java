package com.pelderix.ads;

import com.vungle.warren.InitCallback;

/**
 * Records the init outcome in VungleInitializer.initialized. The error passed to onError is not
 * logged.
 */
final class VungleSetupCallback implements InitCallback {
    public void onSuccess() {
        VungleInitializer.initialized = true;
        Logger.log("vunglePub init success");
    }

    public void onError(Throwable exception) {
        VungleInitializer.initialized = false;
        Logger.log("vunglePub init failure: ");
    }

    public void onAutoCacheAdAvailable(String placementId) {
    }
}
