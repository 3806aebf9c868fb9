package com.norlanex.mdt.nativead;

import android.app.Activity;

import com.norlanex.mdt.ads.NativeAdLoader;

/**
 * Native ad of one placement; the work is NativeAdLoader's.
 */
public class NativeAd {

    private NativeAdLoader mNative;

    public NativeAd(Activity activity, String placementId, NativeAdListener listener) {
        mNative = new NativeAdLoader(activity, placementId, listener);
    }

    public void loadAd() {
        mNative.loadAd();
    }

    /**
     * Hands the view holding the ad's texts to the network, which then takes its clicks.
     */
    public void registerNativeAdView(NativeAdView view) {
        mNative.bindNativeView(view);
    }

    public void destroy() {
        mNative.destroy();
    }
}
