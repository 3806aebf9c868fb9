/*
 * Takes UnityAds callbacks while installed as the SDK listener and turns them into AdCallback
 * calls for the owning UnityAdapter. Ready, finish and click events are passed on only for the
 * owner's placement id. Start events register an AdWrapper for any placement found in config.
 * Errors carry no placement and are always reported against the owner's placement.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

/**
 * Forwards UnityAds events for the owner's placement to its handler with the application context.
 */
class UnityListener implements IUnityAdsExtendedListener {
    final UnityAdapter owner;
    final Context appContext;

    UnityListener(UnityAdapter _owner, Context _appContext){
        owner = _owner;
        appContext = _appContext;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Notify
        try {

            // TextUtils.equals treats two nulls as equal, so a null owner placement matches only a
            // null id.
            if (owner.handler != null && TextUtils.equals(owner.placementId, placementId)) {
                owner.handler.onAdLoaded(appContext, owner, placementId);
            }
        }catch(Throwable err){
            Logger.log("onUnityAdsReady error", err);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Unlike the other callbacks, this one does not check the owner's placement. Any placement
        // id found in config gets a wrapper registered under that id.
        AdPlacement pc = AdConfigHelper.getPById(placementId);
        if(pc != null) {
            AdWrapper wrapper = new AdWrapper(placementId, appContext, pc);

            // Register
            AdRegistry.register(placementId, wrapper);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (!TextUtils.equals(owner.placementId, placementId)) {
            return;
        }
        // Delegate
        if (owner.handler != null) {
            // Only COMPLETED counts as a finished view; SKIPPED and ERROR both pass false.
            owner.handler.onAdClosed(appContext, placementId, result == UnityAds.FinishState.COMPLETED);
        }

        // Hide on the UI thread
        AdtAds.runOnUiThread(new UnityHideTask(this));
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The SDK message is only logged; the handler gets the fixed code "2001".
        Logger.log("UnityAds failed message :" + message);
        if (owner.handler != null) {
            owner.handler.onAdFailed(appContext, owner, "2001", owner.placementId);
        }
    }

    /**
     * State changes are ignored, so readiness arrives only through onUnityAdsReady.
     */
    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (owner.handler != null && TextUtils.equals(owner.placementId, placementId)) {
            owner.handler.onAdClicked(appContext, owner, placementId);
        }
    }
}
