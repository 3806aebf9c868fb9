package com.pelderix.ads;

import android.content.Context;

import com.vungle.warren.LoadAdCallback;

class VungleLoadListener implements LoadAdCallback {
    final VungleInterstitialAdapter owner;

    final Context context;

    VungleLoadListener(VungleInterstitialAdapter adapter, Context context) {
        this.owner = adapter;
        this.context = context;
    }

    /**
     * The listener is notified before the load is recorded. load also calls this directly
     * for a cached ad.
     */
    @Override
    public void onAdLoad(String placementId) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdLoaded(this.owner);
        }

        AdUtils.recordLoad(this.context, placementId);
    }

    public void onError(String placementId, Throwable error) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(this.owner, error.getMessage());
        }
    }
}
