/*
 * Shows one Unity Ads placement as an interstitial. load installs a UnityAdsListener bound to the
 * given context and reports loaded at once if the placement is already ready; otherwise the report
 * waits for onUnityAdsReady. show fails early on a null context, a placement that is not ready, or
 * a non-Activity context, then installs the listener again and shows the placement. Readiness is
 * always asked of the SDK, not cached.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class UnityInterstitialAdapter extends InterstitialAdBase {

    public static Map<String, String> extras = new HashMap<>();

    AdPlacement config;
    /**
     * Matched against callback ids; a null or empty value makes ready and click callbacks do
     * nothing.
     */
    String placementId;
    InterstitialListener listener;

    public UnityInterstitialAdapter(final AdPlacement config, final String placementId, final InterstitialListener listener) {
        super(listener);
        this.listener = listener;
        this.config = config;
        this.placementId = placementId;
    }

    @Override
    public String getAdType() {
        return "3";
    }

    @Override
    public void load(final Context context) {
        if (context == null) {
            if (this.listener != null) {
                this.listener.onAdFailed(this, "2008");
            }
            Logger.log("Unity interstitial load() empty context");
            return;
        }
        // The context stored here is the one later used for click reporting and ad registration.
        UnityAds.setListener(new UnityAdsListener(this, context));
        // With no listener, readiness is still checked but nothing is reported.
        if (UnityAds.isReady(this.placementId) && this.listener != null) {
            this.listener.onAdLoaded(this);
        }
    }

    @Override
    public void show(final Context context) {
        if (context == null) {
            if (this.listener != null) {
                this.listener.onAdFailed(this, "2008");
            }
            Logger.log("Unity interstitial show() empty context");
            return;
        }
        // Checks run in order: null context fails with "2008", then not ready or non-Activity with
        // "2001".
        if (!this.isReady()) {
            if (this.listener != null) {
                this.listener.onAdFailed(this, "2001");
            }
            Logger.log("Unity interstitial show() not ready");
            return;
        }
        if (!(context instanceof Activity)) {
            if (this.listener != null) {
                this.listener.onAdFailed(this, "2001");
            }
            Logger.log("Unity interstitial show() context is not activity");
            return;
        }
        // UnityAds has one listener, which a later load of another Unity ad may have taken.
        UnityAds.setListener(new UnityAdsListener(this, context));
        UnityAds.show((Activity)context, this.placementId);
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(this.placementId);
    }

    @Override
    public void destroy() {
        // Only the danmaku overlay is hidden; the Unity listener stays installed.
        Danmaku.hide();
    }
}
