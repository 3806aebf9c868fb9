/*
 * Turns Tapjoy placement events into calls on the owning interstitial's listener and its shared
 * fields. A request with no available content reports failure, and load success waits for
 * content-ready. Each show reports an impression and, if enabled, shows the danmaku overlay.
 * Dismiss reports the close with the video-completed flag that the video callback set, then resets
 * it.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;

import org.json.JSONObject;

class PlacementCallback implements TJPlacementListener, TJPlacementVideoListener {

    final TapjoyInterstitialAd owner;
    private Context context;

    PlacementCallback(TapjoyInterstitialAd owner, Context context) {
        this.owner = owner;
        this.context = context;
    }


    @Override
    public void onRequestSuccess(TJPlacement pPlacement) {
        // Success without available content ends the load as a failure; with content, nothing is
        // reported here and onContentReady later reports the outcome.
        if (!pPlacement.isContentAvailable()) {
            if (owner.mListener == null) {
                return;
            }
            owner.mListener.onAdFailed(context, owner, "2001", pPlacement.getName());
        }
    }

    @Override
    public void onRequestFailure(TJPlacement pPlacement, TJError pError) {
        if (owner.mListener == null) {
            return;
        }
        owner.mListener.onAdFailed(context, owner, pError.message, pPlacement.getName());
    }

    @Override
    public void onContentReady(TJPlacement pPlacement) {
        // With no listener there is nobody to tell, so both outcomes are skipped.
        if (owner.mListener == null) {
            return;
        }
        if (!pPlacement.isContentReady()) {
            owner.mListener.onAdFailed(context, owner, "2001", pPlacement.getName());
            return;
        }
        owner.mListener.onAdLoaded(context, owner, pPlacement.getName());
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        String placementId = TapjoyPlacementId.getId(placement);
        JSONObject obj = new JSONObject();
        // The impression goes through EventTracker on every show, whatever the danmaku flag.
        EventTracker.report(context, obj, "/at/impr", placementId, Integer.toString(7), owner.mConfig.getPlacementId());
        if (owner.mEnable) {
            Danmaku.show(context, owner.mConfig.getPlacementId(), "10", placementId);
        }
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        if (owner.mListener != null) {
            // Tells the listener whether onVideoComplete fired before the close.
            owner.mListener.onAdClosed(context, owner.mPlacement.getName(), owner.videoCompleted);
        }
        // Reset after the close so a later show of this ad starts with no completed video.
        owner.videoCompleted = false;

        if (owner.mEnable) {
            Danmaku.hide();
        }
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
    }

    @Override
    public void onVideoError(TJPlacement placement, String error) {
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        // Only sets the flag; the listener learns of completion when the content is dismissed.
        owner.videoCompleted = true;
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String produceId) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }
}
