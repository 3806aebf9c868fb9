/*
 * Wraps the Vungle SDK as the adapter for ad type "4". loadAd checks the shared VungleInitializer
 * flag and then takes one of three paths: it reports an ad that is already playable, requests a
 * new one, or first initializes the SDK with the shell config's app id. In the last case
 * VungleInitCallback receives a VungleLoadCallback so the load carries on after init. showAd plays
 * only when isReady passes and sends playback events through VunglePlayCallback. Every listener
 * call is skipped when listener is null.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

public class VungleVideoAdapter extends AdNetworkBase {

    /**
     * The id passed to Vungle loadAd and playAd; readiness checks use the configured placement's
     * own id instead.
     */
    String placementId;
    AdPlacement placement;
    AdCallback listener;

    public VungleVideoAdapter(AdPlacement config, String adUnitId, boolean test, AdCallback listener) {
        this.listener = listener;
        this.placement = config;
        placementId = adUnitId;
    }

    @Override
    public String getAdType() {
        return "4";
    }

    @Override
    public synchronized void loadAd(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }

        // A false VungleInitializer.initialized fails the load with code "2015" before any Vungle SDK
        // call.
        if (!VungleInitializer.initialized) {
            if (listener != null) {
                listener.onAdFailed(activity, this, "2015", placementId);
            }
            AdLog.log("Vungle was not init");
            return;
        }

        LoadAdCallback callback = new VungleLoadCallback(this, activity);

        if (Vungle.isInitialized()) {
            // When an ad is already playable, success is reported at once through the callback and
            // no SDK request is made.
            if (isReady(placement.getPlacementId())) {
                callback.onAdLoad(placementId);
                return;
            }
            Vungle.loadAd(placementId, callback);
        } else {
            ShellConfig config = AdConfigHelper.getShellConfig(activity);
            if (config != null) {
                // The app id is the shell config parameter stored under key "4"; the load resumes
                // in VungleInitCallback once init completes.
                Vungle.init(config.getParams().get("4"), activity.getApplicationContext(),
                        new VungleInitCallback(this, callback));
            } else {
                if (listener != null) {
                    listener.onAdFailed(activity, this, "init error", placementId);
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        if (isReady(placement.getPlacementId())) {
            Vungle.playAd(placementId, null, new VunglePlayCallback(this, activity));
        } else {
            if (listener != null) {
                listener.onAdFailed(activity, this, "not ready", placementId);
            }
        }
    }

    @Override
    public boolean isReady(String posId) {
        // The config placement for posId supplies the zone id stored under this adapter's type
        // "4", and Vungle decides whether that zone can play. A missing placement or missing
        // parameters gives false.
        AdPlacement placement = AdConfigHelper.getPById(posId);
        if (placement != null) {
            PlacementInfo info = placement.getParams().get(this.getAdType());
            if (info != null) {
                return Vungle.canPlayAd(info.getZoneId());
            }
        }
        return false;
    }

    @Override
    public synchronized void destroy(Context ctx) {
        Danmaku.hide();
    }
}
