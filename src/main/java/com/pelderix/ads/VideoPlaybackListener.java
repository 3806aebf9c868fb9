/*
 * Tracks the rewarded video's playback for the adapter. When playback begins it reports an
 * impression and, if enabled, shows the danmaku overlay; when playback ends it tells the
 * AdCallback whether the video was fully watched and hides the overlay through PlaybackHideTask.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.AdtAds;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import org.json.JSONObject;

class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {

    final AppLovinRewardAdapter adapter;
    final Activity activity;
    VideoPlaybackListener(AppLovinRewardAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        Logger.debug("AppLovin-onOpened");
        String ecpmCents = AppLovinAdId.fromAd(appLovinAd);
        // The impression goes to "/at/impr" with an empty JSON body, the string AppLovinAdId
        // derives from the ad, the type "6" and the placement id.
        EventTracker.report(activity, new JSONObject(), "/at/impr", ecpmCents, Integer.toString(6), adapter.adConfig.getPlacementId());
        // The overlay is tagged with network type "7", matching getAdType, and the same ad-derived
        // string used in the report.
        if (adapter.danmakuEnabled)
            Danmaku.show(activity, adapter.adConfig.getPlacementId(), "7", ecpmCents);
    }

    /**
     * Reports the close to the listener and hides the danmaku on the UI thread.
     */
    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        Logger.debug("AppLovin-onClosed");
        if (null != adapter.listener) {
            adapter.listener.onAdClosed(activity, ad.getZoneId(), fullyWatched);
        }
        AdtAds.runOnUiThread(new PlaybackHideTask(this));
    }
}
