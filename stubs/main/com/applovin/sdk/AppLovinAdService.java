/* Stand-in for the AppLovin SDK's ad service (see AppLovinSdk). */
package com.applovin.sdk;

import android.text.TextUtils;

import stubs.ads.AdScreen;

public class AppLovinAdService {

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(zoneId, TextUtils.isEmpty(zoneId), listener);
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        answer(null, false, listener);
    }

    /**
     * Fills any load unless zone id or SDK key is empty; AppLovin's fetches from its servers.
     */
    private void answer(final String zoneId, final boolean wrong, final AppLovinAdLoadListener listener) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (wrong || TextUtils.isEmpty(sdk.key)) {
                    listener.failedToReceiveAd(-1);
                } else {
                    listener.adReceived(new AppLovinAd(zoneId, false));
                }
            }
        });
    }
}
