package com.norlanex.mdt.interstitial;

import android.app.Activity;

import com.norlanex.mdt.ads.InterstitialAd2;

/**
 * Interstitial ad of one placement; the work is InterstitialAd2's.
 */
public class InterstitialAd {

    private InterstitialAd2 mInterstitial;

    public InterstitialAd(Activity activity, String placementId, InterstitialAdListener listener) {
        mInterstitial = new InterstitialAd2(activity, placementId, listener);
    }

    public void loadAd() {
        mInterstitial.loadAd();
    }

    public boolean isAdReady() {
        return mInterstitial.canLoadInstances();
    }

    public void show() {
        mInterstitial.reportAReady();
    }
}
