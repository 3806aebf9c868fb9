package com.norlanex.mdt.nativead;

import com.norlanex.mdt.core.AdListener;

public interface NativeAdListener extends AdListener {

    /**
     * The ad's texts, for the app to put in its own views before registerNativeAdView.
     */
    void onAdReady(AdInfo info);

    void onAdClicked();
}
