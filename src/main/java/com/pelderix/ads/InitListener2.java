package com.pelderix.ads;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

class InitListener2 implements InitCallback {
    final VungleAdapter outer;
    final LoadAdCallback callback;

    InitListener2(VungleAdapter adapter, LoadAdCallback callback) {
        this.outer = adapter;
        this.callback = callback;
    }

    /**
     * The load starts only after init succeeds, with the callback built in load.
     */
    public void onSuccess() {
        Logger.debug("vunglePub init success");
        Vungle.loadAd(this.outer.placementId, this.callback);
    }

    /**
     * On failure no load follows, and the adapter listener receives no callback.
     */
    public void onError(Throwable error) {
        Logger.debug("vunglePub init failure: ");
    }

    public void onAutoCacheAdAvailable(String placementId) {
    }
}
