package com.pelderix.ads;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

class VungleInterstitialInitCallback implements InitCallback {
    final VungleInterstitialAdapter owner;
    final LoadAdCallback callback;

    VungleInterstitialInitCallback(VungleInterstitialAdapter adapter, LoadAdCallback callback) {
        this.owner = adapter;
        this.callback = callback;
    }

    /**
     * The load starts only after init succeeds, with the callback built in load.
     */
    public void onSuccess() {
        Logger.debug("vunglePub init success");
        Vungle.loadAd(this.owner.placementId, this.callback);
    }

    /**
     * On failure no load follows, and the load callback is told of the error.
     */
    public void onError(Throwable error) {
        Logger.debug("vunglePub init failure: ");
        this.callback.onError(this.owner.placementId, error);
    }

    public void onAutoCacheAdAvailable(String placementId) {
    }
}
