package com.norlanex.mdt.interstitial;

import android.app.Activity;

import com.norlanex.mdt.ads.InterstitialAdLoader;

/**
 * Interstitial ad of one placement; the work is InterstitialAdLoader's.
 */
public class InterstitialAd {

    private InterstitialAdLoader mInterstitial;

    public InterstitialAd(Activity activity, String placementId, InterstitialAdListener listener) {
        mInterstitial = new InterstitialAdLoader(activity, placementId, listener);
    }

    public void loadAd() {
        mInterstitial.loadAd();
    }

    public boolean isAdReady() {
        return mInterstitial.isReady();
    }

    public void show() {
        mInterstitial.show();
    }
}
