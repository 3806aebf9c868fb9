/*
 * Passes a click on the rewarded ad first to the adapter's AdCallback, using the zone id carried
 * by the ad, then to ClickReporter with the adapter's own zone id, the network type, a flag from
 * AdCheckHelper.check on the placement, and the string AppLovinAdId derives from the ad.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinRewardClickListener implements AppLovinAdClickListener {
    final AppLovinRewardAdapter adapter;
    final Activity activity;
    AppLovinRewardClickListener(AppLovinRewardAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }
    @Override
    public void adClicked(AppLovinAd ad) {
        Logger.debug("AppLovin-onClicked");
        // The listener hears about the click before ClickReporter does.
        if (null != adapter.listener) {
            adapter.listener.onAdClicked(activity, adapter, ad.getZoneId());
        }
        String ecpmCents = AppLovinAdId.fromAd(ad);
        boolean clearClick = AdCheckHelper.check(adapter.adConfig, 6);
        ClickReporter.getInstance().onAdClick(activity, adapter.getAdType(), adapter.zoneId, clearClick, ecpmCents);
    }
}
