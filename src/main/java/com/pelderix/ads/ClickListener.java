package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class ClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitial owner;
    final Context context;

    ClickListener(AppLovinInterstitial owner, Context context) {
        this.owner = owner;
        this.context=context;
    }

    @Override
    public void adClicked(AppLovinAd i) {
        Logger.debug("AppLovin-interstitialad-onClicked");
        if (owner.listener != null) {
            owner.listener.onAdClicked(owner);
        }
        String adInfo = AppLovinAdId.fromAd(i);
        // The listener is told before the click is reported to ClickReporter with this adapter's type
        // and zone id.
        ClickReporter.getInstance().onAdClick(context, owner.getAdType(), owner.zoneId, AdCheckHelper.check(owner.config, 3), adInfo);
    }
}
