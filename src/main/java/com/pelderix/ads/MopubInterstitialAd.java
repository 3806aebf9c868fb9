/*
 * Wraps a MoPub interstitial in the InterstitialAdBase contract and forwards its load, failure,
 * click and dismiss events to the base class's listener. The constructor builds the MoPub object
 * inside a UI-thread runnable, so the interstitial field stays null until that runnable has run.
 * For that reason load, show, isReady and destroy each check for null before using it.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.sdk.AdtAds;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialAd extends InterstitialAdBase {
    /**
     * Assigned only inside the constructor's UI-thread runnable and never reset to null
     * afterwards.
     */
    MoPubInterstitial interstitial;

    public MopubInterstitialAd(final Activity activity, AdPlacement adPlacement, final String adUnitId, InterstitialListener adListener) {
        super(adListener);
        // The MoPub interstitial has to be created on the UI thread
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MopubInterstitialAd.this.interstitial = new MoPubInterstitial(activity, adUnitId);
                MopubInterstitialAd.this.interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        // Loaded is forwarded only while loading is false; load clears it
                        // before each load.
                        if (!loading.get()) {
                            listener.onAdLoaded(MopubInterstitialAd.this);
                        }
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                        Logger.debug("mopub errorCode:" + moPubErrorCode.toString());
                        // The MoPub error code is only logged, and the listener gets the fixed
                        // code "2001" whatever the cause.
                        listener.onAdFailed(MopubInterstitialAd.this, "2001");
                    }

                    // Showing is not forwarded, so the listener hears only of loads, failures,
                    // clicks and dismissals.
                    @Override
                    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        listener.onAdClicked(MopubInterstitialAd.this);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        listener.onAdClosed();
                    }
                });
            }
        });
    }

    @Override
    public String getAdType() {
        return "8";
    }

    @Override
    public void load(Context context) {
        this.loading.set(false);
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the constructor's runnable has not yet built the interstitial, nothing is
                // loaded and the listener gets "2014" instead.
                if (interstitial != null) {
                    Logger.debug("MopubInterstitial start load");
                    interstitial.load();
                    return;
                }
                listener.onAdFailed(MopubInterstitialAd.this, "2014");
            }
        });
    }

    @Override
    public void show(Context context) {
        // Each call reports exactly one outcome. When ready, the ad is shown, or the listener gets
        // "2005" if show throws. When not ready, including a null interstitial, the listener gets
        // "2007".
        if (isReady()) {
            try {
                this.interstitial.show();
                return;
            } catch (Throwable th) {
                this.listener.onAdFailed(this, "2005");
                return;
            }
        }
        this.listener.onAdFailed(this, "2007");
    }

    @Override
    public boolean isReady() {
        return this.interstitial != null && this.interstitial.isReady();
    }

    @Override
    public void destroy() {
        // Skips cleanup when the interstitial was never created.
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }
    }
}
