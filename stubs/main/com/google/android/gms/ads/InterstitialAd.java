/* Stand-in for Google Mobile Ads' interstitial: a load is filled, on the main thread, unless the
 * ad unit id is empty; a loaded ad shows once on stubs.ads.AdScreen, and a click on it leaves the
 * app. */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

import stubs.ads.AdScreen;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * The request is ignored, and any non-empty ad unit id is filled with no network call, unlike
     * the real SDK, which asks its ad server.
     */
    public void loadAd(AdRequest request) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(1);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
