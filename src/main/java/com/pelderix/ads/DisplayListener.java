/*
 * Handles AppLovin display callbacks for an AppLovinInterstitial and reads its config, listener
 * and videoEnabled flag. On display it reports an impression and, if enabled, shows the Danmaku
 * overlay. On hide it tells the listener and then queues a HideTask on the UI thread.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.AdtAds;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import org.json.JSONObject;

class DisplayListener implements AppLovinAdDisplayListener {
    final AppLovinInterstitial owner;
    final Context context;

    DisplayListener(AppLovinInterstitial owner, Context context) {
        this.owner = owner;
        this.context=context;
    }

    @Override
    public void adDisplayed(final AppLovinAd i) {
        Logger.debug("AppLovin-onOpened");
        String adInfo = AppLovinAdId.fromAd(i);
        // The impression is reported before the videoEnabled check, so every display is counted
        // whether or not the overlay is shown.
        EventTracker.report(context, new JSONObject(),
                "/at/impr", adInfo,
                Integer.toString(6), owner.config.getPlacementId());
        if(!owner.videoEnabled)return;
        Danmaku.show(context, owner.config.getPlacementId(), "7", adInfo);
    }

    @Override
    public void adHidden(AppLovinAd i) {
        Logger.debug("AppLovin-interstitial-onClosed");
        if (owner.listener != null) {
            owner.listener.onAdClosed();
        }
        // HideTask runs after onAdClosed and checks videoEnabled again before hiding the overlay.
        AdtAds.runOnUiThread(new HideTask(this));
    }
}
