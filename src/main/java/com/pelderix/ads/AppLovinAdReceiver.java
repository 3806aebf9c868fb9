/*
 * Receives the load result for one AppLovin interstitial zone: a loaded ad is queued under the
 * placement's zone id, and a failure only logs the error code.
 */
package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

final class AppLovinAdReceiver implements AppLovinAdLoadListener {
    final PlacementInfo placement;

    AppLovinAdReceiver(PlacementInfo placement) {
        this.placement = placement;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        AppLovinAdapter.enqueueAd(appLovinAd, this.placement.getZoneId());
    }

    @Override
    public void failedToReceiveAd(int i) {
        Logger.log("applovin Interstitial failed to load with error: " + i);
    }
}
