package com.pelderix.ads;

import android.content.Context;

import com.vungle.warren.LoadAdCallback;

class VungleLoadListener implements LoadAdCallback {
    final VungleInterstitialAdapter outer;

    final Context context;

    VungleLoadListener(VungleInterstitialAdapter adapter, Context context) {
        this.outer = adapter;
        this.context = context;
    }

    /**
     * The listener is notified before the load is recorded. load also calls this directly
     * for a cached ad.
     */
    @Override
    public void onAdLoad(String placementId) {
        if (this.outer.listener != null) {
            this.outer.listener.onAdLoaded(this.outer);
        }

        AdUtils.recordLoad(this.context, placementId);
    }

    public void onError(String placementId, Throwable error) {
        if (this.outer.listener != null) {
            this.outer.listener.onAdFailed(this.outer, error.getMessage());
        }
    }
}
