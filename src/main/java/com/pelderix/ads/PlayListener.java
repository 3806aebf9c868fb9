/*
 * Receives Vungle playback callbacks for one show call of a VungleInterstitialAdapter and relays
 * them to that adapter's InterstitialListener. On start it reports an impression to "/at/impr" and
 * may show the Danmaku overlay. On end it reports a click if one happened, signals close, then
 * queues DismissTask to hide the overlay on the UI thread. Errors reach the listener as failures
 * carrying the Throwable's message.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.vungle.warren.PlayAdCallback;

import org.json.JSONObject;

class PlayListener implements PlayAdCallback {
    final VungleInterstitialAdapter owner;
    final Context context;

    PlayListener(VungleInterstitialAdapter adapter, Context context) {
        this.owner = adapter;
        this.context = context;
    }

    /**
     * An impression is reported only if a config exists for the adapter's placement (the SDK
     * reports its own placement id). The report carries this.owner.config's id.
     */
    public void onAdStart(String placementId) {
        Logger.debug("onAdStart: " + placementId);
        AdPlacement config = AdConfigHelper.getPById(this.owner.config.getPlacementId());
        if (config != null) {
            String impressionId = AdUtils.getImpressionId(this.context, placementId);
            JSONObject body = new JSONObject();
            // The ad type is sent as the string "4", the same value the adapter's getAdType
            // returns.
            EventTracker.report(this.context, body, "/at/impr", impressionId, Integer.toString(4), this.owner.config.getPlacementId());
            if (config.isDanmakuEnabled()) {
                Danmaku.show(this.context, config.getPlacementId(), "4", impressionId);
            }
        }
    }

    public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        try {
            Logger.debug("onAdEnd: " + placementId + " ,wasSuccessfulView: " + wasSuccessfulView + " ,wasCallToActionClicked: " + wasCallToActionClicked);
            if (wasCallToActionClicked) {
                if (this.owner.listener != null) {
                    this.owner.listener.onAdClicked(this.owner);
                }

                // The click is reported after the listener hears of it. The report uses the
                // adapter's own placementId, an impression id derived from the SDK's placementId,
                // and whether AdCheckHelper.check passes for type 4.
                ClickReporter.getInstance().onAdClick(this.context, this.owner.getAdType(), this.owner.placementId, Boolean.valueOf(AdCheckHelper.check(this.owner.config, 4)), AdUtils.getImpressionId(this.context, placementId));
            }

            if (this.owner.listener != null) {
                this.owner.listener.onAdClosed();
            }

            // This runs whether or not a click happened or a listener exists, so the overlay from
            // onAdStart is hidden after every end that gets this far.
            AdtAds.runOnUiThread(new DismissTask(this));
        } catch (Throwable error) {
            // Failures in reporting or listener calls are logged here and not rethrown into the
            // SDK callback.
            Logger.debug("on AdEnd error", error);
        }
    }

    public void onError(String placementId, Throwable error) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(this.owner, error.getMessage());
        }
    }
}
