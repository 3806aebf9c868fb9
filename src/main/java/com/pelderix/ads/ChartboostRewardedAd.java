/*
 * Wraps a Chartboost rewarded video for one placement as an AdNetworkBase. loadAd starts
 * Chartboost on the activity, installs a RewardedListener as the SDK delegate, and then either
 * reports a cached video at once or asks the SDK to cache one; the listener reports the cache
 * result later. showAd installs a fresh listener and plays the video. isReady and destroy use the
 * same placement and danmaku flag. The fields are package-visible so the listener can read them
 * and set trackingId.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.chartboost.sdk.Chartboost;

public class ChartboostRewardedAd extends AdNetworkBase {
    String trackingId;
    AdCallback callback;
    AdPlacement config;
    String placement;
    boolean rewarded;

    public ChartboostRewardedAd(AdPlacement config, String placement, AdCallback callback) {
        this.callback = callback;
        this.config = config;
        // A null or empty placement becomes "Default", so every Chartboost call below gets a
        // non-empty location.
        this.placement = TextUtils.isEmpty(placement)? "Default": placement;
        // Read once here; decides whether the danmaku overlay is shown on display and hidden in
        // destroy.
        this.rewarded = config.isDanmakuEnabled();
    }


    @Override
    public void loadAd(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);

            Chartboost.setDelegate(new RewardedListener(ChartboostRewardedAd.this, activity));

            // With a video already cached, onAdLoaded fires at once and trackingId is not renewed.
            // Otherwise the listener's didCacheRewardedVideo reports the load later.
            if (Chartboost.hasRewardedVideo(placement)) {
                callback.onAdLoaded(activity, this, placement);
            } else {
                Chartboost.cacheRewardedVideo(placement);
            }
            return;
        }
        // No usable activity to load with
        callback.onAdFailed(activity, this, "2018", placement);
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        if (!Chartboost.hasRewardedVideo(placement)) {
            if (callback != null) {
                // Nothing cached to show
                callback.onAdFailed(activity, this, "2007", placement);
            }
            return;
        }
        // Chartboost has one delegate, which a later load of another Chartboost ad may have taken.
        Chartboost.setDelegate(new RewardedListener(ChartboostRewardedAd.this, activity));
        // Display, click, completion and close are then reported through the listener installed
        // just above.
        Chartboost.showRewardedVideo(placement);

    }

    @Override
    public boolean isReady(String location) {
        // The check uses the stored placement; the location argument is not used.
        return Chartboost.hasRewardedVideo(placement);
    }

    @Override
    public void destroy(Context context) {
        if (rewarded) {
            Danmaku.hide();
        }
    }

    @Override
    public String getAdType() {
        return "11";
    }


}
