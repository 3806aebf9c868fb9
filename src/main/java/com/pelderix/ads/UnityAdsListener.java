/*
 * Relays Unity Ads SDK callbacks to the owning adapter's InterstitialListener, reading the
 * adapter's placement id and listener fresh at each callback. Ready, finish and click count only
 * when the callback's placement id matches the owner's. Start registers an AdWrapper for any
 * placement that AdConfigHelper knows, and error is reported for any placement. A finished ad
 * first notifies onAdClosed, then queues HideDanmakuTask on the UI thread.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.PlacementState;
import com.unity3d.ads.UnityAds.UnityAdsError;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

// Forwards Unity Ads callbacks for the adapter's placement to its listener.
class UnityAdsListener implements IUnityAdsExtendedListener
{
    final UnityInterstitialAdapter owner;
    final Context appContext;

    UnityAdsListener(final UnityInterstitialAdapter owner, final Context appContext) {
        this.owner = owner;
        this.appContext = appContext;
    }

    @Override
    public void onUnityAdsReady(final String placementId) {
        Logger.log("Unity interstitial onUnityAdsReady--placementId=" + placementId);
        // A null or empty owner placement id never matches, so no loaded event is sent for it.
        if (!TextUtils.isEmpty(this.owner.placementId) && this.owner.placementId.equals(placementId)) {
            if (this.owner.listener != null) {
                this.owner.listener.onAdLoaded(this.owner);
            }
        }
    }

    @Override
    public void onUnityAdsStart(final String s) {
        // A null result means the placement has no known config, so nothing is registered.
        final AdPlacement byId = AdConfigHelper.getPById(s);
        if (byId == null) {
            return;
        }
        // The wrapper is keyed by the callback's placement id, not the owner's, so other
        // placements get registered too.
        AdRegistry.register(s, new AdWrapper(s, this.appContext, byId));
    }

    @Override
    public void onUnityAdsFinish(final String s, final FinishState finishState) {
        // Like ready and click, only the owner's placement counts.
        if (!TextUtils.equals(this.owner.placementId, s)) {
            return;
        }
        Logger.log("Unity interstitial onUnityAdsFinish--placementId=" + s);
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed();
        }
        // The close is reported first; the danmaku hide runs later on the UI thread.
        AdtAds.runOnUiThread(new HideDanmakuTask(this));
    }

    @Override
    public void onUnityAdsError(final UnityAdsError unityAdsError, final String s) {
        // Errors carry no placement id, so each one is reported as a failure of this owner.
        Logger.log("Unity interstitial failed message :" + s);
        if (this.owner.listener != null) {
            this.owner.listener.onAdFailed(this.owner, "2001");
        }
    }

    @Override
    public void onUnityAdsClick(final String placementId) {
        if (!TextUtils.isEmpty(this.owner.placementId) && this.owner.placementId.equals(placementId)) {
            // The click is reported before the listener's onAdClicked is called.
            ClickReporter.getInstance().onAdClick(this.appContext, this.owner.getAdType(), this.owner.placementId, AdCheckHelper.check(this.owner.config, 3), null);
            if (this.owner.listener != null) {
                this.owner.listener.onAdClicked(this.owner);
            }
        }
        Logger.log("Unity interstitial onUnityAdsClick--placementId=" + placementId);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(final String s, final PlacementState oldState, final PlacementState newState) {
    }
}
