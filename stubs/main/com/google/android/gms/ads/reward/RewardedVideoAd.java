/* Stand-in for Google Mobile Ads' rewarded video: a load is filled, on the main thread, unless the
 * ad unit id is empty; a loaded ad shows once on stubs.ads.AdScreen, and watched to the end it
 * reports its reward. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import stubs.ads.AdScreen;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    /**
     * The request is ignored, and any non-empty ad unit id is filled with no network call, unlike
     * the real SDK, which asks its ad server.
     */
    public void loadAd(final String adUnitId, AdRequest request) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(1);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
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
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onRewardedVideoAdLeftApplication();
                }
            }

            @Override
            public void watched() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                    // This reward item carries no type or amount, unlike the real SDK's, whose
                    // reward names both.
                    listener.onRewarded(new RewardItem());
                }
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }
}
