package com.pelderix.ads;

import com.vungle.warren.InitCallback;

/**
 * Records the init outcome in VungleAdapter3.initialized. The error passed to onError is not
 * logged.
 */
final class VungleSetupCallback implements InitCallback {
    public void onSuccess() {
        VungleAdapter3.initialized = true;
        Logger.log("vunglePub init success");
    }

    public void onError(Throwable exception) {
        VungleAdapter3.initialized = false;
        Logger.log("vunglePub init failure: ");
    }

    public void onAutoCacheAdAvailable(String placementId) {
    }
}
