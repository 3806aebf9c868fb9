/*
 * Passed to UnityAds.initialize as its listener; only errors are acted on, by logging their
 * message, while readiness, start, click, finish and placement state changes are ignored.
 */
package com.pelderix.ads;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

final class UnityInitListener implements IUnityAdsExtendedListener {
    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsClick(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The error type is not logged, only the message text.
        Logger.log("UnityAds failed message :" + message);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
    }
}
