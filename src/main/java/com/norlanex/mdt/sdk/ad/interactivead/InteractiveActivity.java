package com.norlanex.mdt.sdk.ad.interactivead;

import com.norlanex.mdt.sdk.ad.interstitialAd.InterstitialActivity;

/**
 * The screen of an adt interactive ad: InterstitialActivity's screen, always as a web page.
 */
public class InteractiveActivity extends InterstitialActivity {

    @Override
    protected boolean isWebView() {
        return true;
    }
}
