/*
 * Relays callbacks from the Facebook interstitial ad to the owning FacebookInterstitial's
 * listener. Any ad error is logged and reported as failure code "2001". Display and impression
 * events are ignored.
 */
package com.pelderix.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * ad event listener
 */
class AdEventListener implements InterstitialAdListener {

    final FacebookInterstitial owner;

    AdEventListener(FacebookInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // While the owner's loading flag is true, the loaded report is skipped; load() resets the
        // flag to false before each attempt.
        if (owner.loading.get()) {
            return;
        }
        owner.listener.onAdLoaded(owner);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.log("Facebook adError:" + adError.getErrorMessage());

        owner.listener.onAdFailed(owner, "2001");
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.listener.onAdClicked(owner);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.listener.onAdClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
