/*
 * Turns AppLovin load results into AdCallback events for the adapter that started the preload. A
 * received ad counts as loaded only when it is non-null and a video; a null or non-video ad is
 * reported as a failure with code "2001", the same code sent when loading fails outright.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinRewardLoadListener implements AppLovinAdLoadListener {

    final AppLovinRewardAdapter adapter;
    final Activity activity;
    AppLovinRewardLoadListener(AppLovinRewardAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Logger.debug("AppLovin-Loaded");
        if (null != ad && ad.isVideoAd()) {
            Logger.debug("AppLovin-Loaded video");
            if (null != adapter.listener) {
                // Success reports the zone id from the ad, while both failure paths use the
                // adapter's zoneId.
                adapter.listener.onAdLoaded(activity, adapter, ad.getZoneId());
            }
        } else {
            Logger.debug("AppLovin-Loaded is not video");
            if (null != adapter.listener) {
                adapter.listener.onAdFailed(activity, adapter, "2001", adapter.zoneId);
            }
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The SDK error code is only logged; the callback always gets "2001".
        Logger.debug("AppLovin-failed to load with error code " + errorCode);
        if (null != adapter.listener) {
            adapter.listener.onAdFailed(activity, adapter, "2001", adapter.zoneId);
        }
    }
}
