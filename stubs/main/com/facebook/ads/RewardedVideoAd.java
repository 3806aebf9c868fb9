/* Stand-in for Facebook Audience Network's rewarded video: a load is filled, on the main thread,
 * unless the placement id is empty; a loaded ad shows once on stubs.ads.AdScreen. */
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import stubs.ads.AdScreen;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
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
                    listener.onError(RewardedVideoAd.this, new AdError(1, "empty placement id"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(RewardedVideoAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns nothing in this stub, while Audience Network's show() returns a boolean telling
     * whether the ad was shown.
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
                    listener.onLoggingImpression(RewardedVideoAd.this);
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onAdClicked(RewardedVideoAd.this);
                }
            }

            @Override
            public void watched() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onRewardedVideoClosed();
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
