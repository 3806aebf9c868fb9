/*
 * Receives the SDK callbacks for one adapter's rewarded-video ad and forwards load, error and
 * click events to the adapter's AdCallback, using the context captured at construction.
 * Impressions are only logged. Completion is not forwarded when it happens: it sets a flag that
 * the close callback passes as the reward result and then clears.
 */
package com.pelderix.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

class RewardedVideoEvents implements RewardedVideoAdListener {

    final RewardedVideoAdapter adapter;
    final Context context;
    /**
     * Set when the video has played to the end; reported and cleared when the ad closes.
     */
    private boolean completed;

    RewardedVideoEvents(RewardedVideoAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.log("Facebook RewardedVideoAd failed message :" + adError.getErrorMessage() + "-ErrorCode=" + adError.getErrorCode());
        if (adapter.listener != null) {
            // Every SDK error, whatever its code, is reported as "2001". The SDK's message and
            // code reach only the log.
            adapter.listener.onAdFailed(context, adapter, "2001", adapter.placementId);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.log("Facebook RewardedVideoAd onAdLoaded()");
        if (adapter.listener != null) {
            // This fires for every load the SDK completes, including loads started by
            // LoadAdRunnable. When an ad is already loaded, LoadAdRunnable skips the load and
            // reports the ad itself.
            adapter.listener.onAdLoaded(context, adapter, adapter.placementId);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.log("Facebook RewardedVideoAd onAdClicked()");
        if (adapter.listener != null) {
            adapter.listener.onAdClicked(context, adapter, adapter.placementId);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.log("Facebook RewardedVideoAd onLoggingImpression()");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.log("Facebook RewardedVideoAd onRewardedVideoCompleted()");
        completed = true;
    }

    @Override
    public void onRewardedVideoClosed() {
        Logger.log("Facebook RewardedVideoAd onRewardedVideoClosed()");
        if (adapter.listener != null) {
            // The reward is reported with the close, as the other rewarded adapters do.
            adapter.listener.onAdClosed(context, adapter.placementId, completed);
        }
        // The flag is cleared even when there is no listener. For example, if one show completes
        // and the next is closed early, the second close reports false.
        completed = false;
    }
}
