/*
 * Connects a configured interstitial placement to the Vungle SDK. load makes sure the SDK is
 * initialized, then either reports a cached ad or requests one, and VungleLoadListener relays the
 * result to the InterstitialListener. show plays the ad only when isReady allows it and passes
 * playback events to a new PlayListener. Readiness is looked up again through AdConfigHelper on
 * each call. load is synchronized, but show and isReady are not.
 */
package com.pelderix.ads;

import android.content.Context;
import android.util.Log;

import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

public class VungleInterstitialAdapter extends InterstitialAdBase {
    /**
     * The placement config given at construction. Its placement id is the key for AdConfigHelper
     * lookups in isReady and PlayListener.
     */
    AdPlacement config;
    InterstitialListener listener;
    /**
     * The id passed to Vungle.loadAd and playAd. isReady instead checks the zone id from the
     * looked-up config, so the two values may differ.
     */
    String placementId;

    public VungleInterstitialAdapter(AdPlacement config, String placementId, InterstitialListener listener) {
        super(listener);
        this.listener = listener;
        this.config = config;
        this.placementId = placementId;
    }

    /**
     * Nothing loads until VungleInitializer.initialized is set; otherwise "2015" is reported. If the
     * SDK itself is not yet initialized, init runs first and VungleInterstitialInitCallback requests the load on
     * success.
     */
    @Override
    public synchronized void load(Context context) {
        // A null context ends the call with only a log line, and the listener is not notified.
        if (context == null) {
            Log.d("adt_ads", "empty activity");
        } else if (VungleInitializer.initialized) {
            LoadAdCallback callback = new VungleLoadListener(this, context);
            if (Vungle.isInitialized()) {
                // A cached ad is reported right away, otherwise one is requested
                if (this.isReady()) {
                    callback.onAdLoad(this.placementId);
                } else {
                    Vungle.loadAd(this.placementId, callback);
                }
            } else {
                ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
                if (shellConfig != null) {
                    // The app id for init is read from the shell params under key "4". The
                    // application context is passed to init, not the context given to load.
                    Vungle.init((String) shellConfig.getParams().get("4"), context.getApplicationContext(), new VungleInterstitialInitCallback(this, callback));
                } else if (this.listener != null) {
                    this.listener.onAdFailed(this, "init error");
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onAdFailed(this, "2015");
            }
            Logger.debug("Vungle was not init");
        }
    }

    @Override
    public void show(Context context) {
        if (context != null) {
            if (this.isReady()) {
                Vungle.playAd(this.placementId, null, new PlayListener(this, context));
                return;
            }

            // An ad that is not ready fails right away with "not ready", and no playback is
            // queued.
            if (this.listener != null) {
                this.listener.onAdFailed(this, "not ready");
            }
            return;
        }

        Log.d("adt_ads", "empty activity");
    }

    @Override
    public boolean isReady() {
        // Readiness depends on the network placement stored under "4" for the config's placement.
        // Vungle.canPlayAd is asked about that placement's id.
        AdPlacement config = AdConfigHelper.getPById(this.config.getPlacementId());
        if (config == null) {
            return false;
        } else {
            PlacementInfo placement = (PlacementInfo) config.getParams().get(this.getAdType());
            // A missing entry, or a zone that Vungle reports it cannot play, makes this return
            // false.
            if (placement != null && Vungle.canPlayAd(placement.getZoneId())) {
                return true;
            }

            return false;
        }
    }

    @Override
    public String getAdType() {
        return "4";
    }

    @Override
    public void destroy() {
    }
}
