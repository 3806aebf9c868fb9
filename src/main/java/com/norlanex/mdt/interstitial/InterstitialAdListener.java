package com.norlanex.mdt.interstitial;

import com.norlanex.mdt.core.AdListener;

public interface InterstitialAdListener extends AdListener {

    void onAdReady();

    void onAdClicked();

    void onAdClosed();
}
