/* Stand-in for Facebook Audience Network's native ad: a load is filled, on the main thread, unless
 * the placement id is empty; the filled ad's texts name its placement. Once registered, showing it
 * logs an impression and a click on one of its clickable views reports clicked, until unregistered. */
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import stubs.ads.AdScreen;

public class NativeAd extends NativeAdBase {

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private List<View> registered;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        listener = adListener;
    }

    /**
     * The flag is ignored and no media is fetched, so onMediaDownloaded follows onAdLoaded at
     * once, unlike Audience Network, which downloads the media the flag asks for.
     */
    public void loadAd(MediaCacheFlag flag) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(NativeAd.this, new AdError(1, "empty placement id"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(NativeAd.this);
                listener.onMediaDownloaded(NativeAd.this);
            }
        });
    }

    public String getAdvertiserName() {
        return loaded ? "Advertiser of " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Body of " + placementId : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /**
     * Always the fixed English text in this stub, loaded or not, while Audience Network returns it
     * translated for the device's language.
     */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdSocialContext() {
        return loaded ? "Liked by the users of " + placementId : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
        if (!loaded) {
            return;
        }
        registered = clickableViews;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(click);
        }
        if (listener != null) {
            // The impression is logged at registration in this stub, not when the ad's view
            // becomes visible as in Audience Network.
            listener.onLoggingImpression(this);
        }
    }

    /**
     * Its views no longer report clicks.
     */
    public void unregisterView() {
        if (registered != null) {
            for (View clickable : registered) {
                clickable.setOnClickListener(null);
            }
            registered = null;
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
