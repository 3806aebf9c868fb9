package com.pelderix.ads;

import android.app.Activity;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.vungle.warren.PlayAdCallback;

import org.json.JSONObject;

class VunglePlayCallback implements PlayAdCallback {
    final VungleVideoAdapter adapter;
    final Activity activity;

    VunglePlayCallback(VungleVideoAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    /**
     * Called when the ad starts playing.
     * \param id - play ad start placementId
     */
    @Override
    public void onAdStart(String id) {
        AdLog.log("onAdStart: " + id);
        // The SDK reports its own placement id, so the adapter's placement is looked up.
        AdPlacement config = AdConfigHelper.getPById(adapter.placement.getPlacementId());
        if(config != null){
            String adId = AdUtils.getImpressionId(activity, id);
            EventTracker.report(activity, new JSONObject(), "/at/impr", adId, Integer.toString(4), adapter.placement.getPlacementId());
            if (config.isDanmakuEnabled()) {
                Danmaku.show(activity, config.getPlacementId(), "4", adId);
            }
        }
    }
    /**
     * Called when the ad ends playing.
     * \param id - placementId that has just ended
     * \param completed - if true, user has viewed the ad to the end
     * \param isCTAClicked - if true, user has clicked on the ad
     */
    @Override
    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
        AdLog.log("onAdEnd: " + id + " ,wasSuccessfulView: " + completed + " ,wasCallToActionClicked: " + isCTAClicked);

        // The click is reported before the close, so listeners always see them in that order.
        if(isCTAClicked){
            if (adapter.listener != null) {
                adapter.listener.onAdClicked(activity, adapter, id);
            }
        }
        if (adapter.listener != null) {
            adapter.listener.onAdClosed(activity, id, completed);
        }
        // The overlay is hidden through AdtAds.runOnUiThread, not on the callback's own thread.
        AdtAds.runOnUiThread(new VunglePlayHideTask(this));
    }
    /**
     * This method is called whenever an error occurs with Playing Ad
     * \param throwable the throwable which caught the exception
     */
    @Override
    public void onError(String s, Throwable throwable) {
        if (adapter.listener != null) {
            adapter.listener.onAdFailed(activity, adapter, throwable.getMessage(), s);
        }
    }
}
