/* Stand-in for the MoPub SDK (ad service, not served here): an interstitial load is filled, on
 * the main thread, unless the ad unit id is empty; a loaded ad shows once on stubs.ads.AdScreen. */
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import stubs.ads.AdScreen;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    /**
     * Any non-empty ad unit id is filled with no network call, unlike MoPub, which asks its ad
     * server.
     */
    public void load() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener, the load is dropped and isReady stays false in this stub,
                // unlike MoPub, whose load does not wait on a listener.
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onInterstitialClicked(MoPubInterstitial.this);
                }
            }

            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
