/*
 * Wraps one SDK rewarded-video ad, bound to a single placement id, behind the AdNetworkBase
 * interface. The constructor creates the ad and attaches a RewardedVideoEvents listener, so SDK
 * events flow back to the caller's AdCallback. Load and show requests are posted to the UI thread
 * as LoadAdRunnable and ShowAdRunnable, which read this class's package-private fields directly.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.sdk.AdtAds;
import com.facebook.ads.RewardedVideoAd;

public class RewardedVideoAdapter extends AdNetworkBase {

    private boolean enabled;
    String placementId;
    AdCallback listener;
    RewardedVideoAd rewardedVideoAd;

    public RewardedVideoAdapter(Context context, String pId, boolean enabled, AdCallback listener) {
        this.listener = listener;
        this.enabled = enabled;
        this.placementId = pId;
        Logger.log("Facebook RewardedVideoAd mPId=" + placementId);
        this.rewardedVideoAd = new RewardedVideoAd(context, placementId);
        rewardedVideoAd.setAdListener(new RewardedVideoEvents(this, context));
    }

    @Override
    public void loadAd(Activity ctx) {
        AdtAds.runOnUiThread(new LoadAdRunnable(this, ctx));
    }

    @Override
    public void showAd(Activity ctx) {
        AdtAds.runOnUiThread(new ShowAdRunnable(this, ctx));
    }

    @Override
    public boolean isReady(String placement) {
        // The placement argument is ignored: readiness is always that of the ad built for
        // placementId.
        if (this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded()) {
            return true;
        }
        return false;
    }

    @Override
    public void destroy(Context context) {
        if (this.rewardedVideoAd == null) {
            return;
        }
        this.rewardedVideoAd.destroy();
    }

    @Override
    public String getAdType() {
        return "2";
    }
}
