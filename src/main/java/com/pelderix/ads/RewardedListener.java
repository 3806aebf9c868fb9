/*
 * Passes Chartboost rewarded-video events for one ChartboostRewardedAd to that ad's AdCallback,
 * using the application context of the activity it was created with. didCompleteRewardedVideo sets
 * rewardGranted, and didCloseRewardedVideo passes that flag on, so closing before completion
 * reports false. didCacheRewardedVideo makes the trackingId that the later display and click
 * reports carry. A new listener is installed on each load and show, so rewardGranted starts false
 * each time.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

class RewardedListener extends ChartboostDelegate {
    private boolean rewardGranted;
    final ChartboostRewardedAd owner;
    private Context appContext;

    RewardedListener(ChartboostRewardedAd owner, Context context) {
        this.owner = owner;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        return true;
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        if (owner.callback != null) {
            owner.callback.onAdLoaded(appContext, owner, location);
        }
        // Each cache replaces trackingId with a new request id, after the loaded callback has
        // already run.
        owner.trackingId = StringUtil.createRequestId(owner.placement);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        if (owner.callback != null) {
            // The name of the impression-error enum constant is sent as the failure code.
            owner.callback.onAdFailed(appContext, owner, error.name(), location);
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        if (owner.callback != null) {
            owner.callback.onAdClosed(appContext, location, rewardGranted);
        }
    }

    @Override
    public void didClickRewardedVideo(String location) {
        if (owner.callback != null) {
            owner.callback.onAdClicked(appContext, owner, location);
        }
        // Click is reported to ClickReporter even when there is no callback.
        ClickReporter.getInstance().onAdClick(appContext, owner.getAdType(), owner.placement, Boolean.valueOf(AdCheckHelper.check(owner.config, 3)), owner.trackingId);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward amount is ignored; only whether the video finished is kept.
        this.rewardGranted = true;
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        // The impression report goes out on every display with an empty JSON body and the
        // trackingId from the latest cache.
        EventTracker.report(this.appContext, new JSONObject(), "/at/impr", owner.trackingId, Integer.toString(8), this.owner.config.getPlacementId());
        if (owner.rewarded) {
            Danmaku.show(appContext, this.owner.config.getPlacementId(), "11", owner.trackingId);
        }
    }

    @Override
    public void didDismissRewardedVideo(String location) {
    }
}
