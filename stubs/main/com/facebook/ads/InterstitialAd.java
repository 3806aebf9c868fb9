/* Stand-in for Facebook Audience Network's interstitial: a load is filled, on the main thread,
 * unless the placement id is empty; a loaded ad shows once on stubs.ads.AdScreen. */
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import stubs.ads.AdScreen;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(InterstitialAd.this, new AdError(1, "empty placement id"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns nothing in this stub, while Audience Network's show() returns a boolean telling
     * whether the ad was shown; here an ad that is not loaded is skipped silently.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
