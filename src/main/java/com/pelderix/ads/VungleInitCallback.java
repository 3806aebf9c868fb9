/*
 * Finishes a load that first had to initialize the Vungle SDK: on success it starts the deferred
 * ad request for the adapter's placementId, passing along the same load callback.
 */
package com.pelderix.ads;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

class VungleInitCallback implements com.vungle.warren.InitCallback {
    final VungleVideoAdapter adapter;
    final LoadAdCallback callback;

    VungleInitCallback(VungleVideoAdapter adapter, LoadAdCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        AdLog.log("vunglePub init success");
        Vungle.loadAd(adapter.placementId, callback);
    }

    @Override
    public void onError(Throwable throwable) {
        AdLog.log("vunglePub init failure: ");
        // An init failure goes to the load callback, so listeners see it as a load error.
        callback.onError(adapter.placementId, throwable);
    }

    @Override
    public void onAutoCacheAdAvailable(String s) {

    }
}
