/*
 * Wraps a Facebook Audience Network banner behind the IBannerEvent interface. The constructor
 * stores the container, placement and listener, and builds one AdListener that passes load, error
 * and click events on to the caller. loadAndShow records the requested size and reports a load
 * attempt. On its first call it creates the AdView and adds it to the container, then it requests
 * an ad. destroy releases the view.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.bannerad.IBannerEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerAd implements IBannerEvent {

    private AdView adView;
    /**
     * loadAndShow fills this and onAdLoaded reads it again, so the success reports carry the size
     * from the latest request.
     */
    AdConfig params = new AdConfig();
    BannerAdListener listener;
    private String placementId;
    private AdPlacement adInfo;
    private ViewGroup container;
    private AdListener adListener;

    public FacebookBannerAd(final ViewGroup adContainer, AdPlacement adInfo, String placementId, BannerAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.container = adContainer;

        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (FacebookBannerAd.this.listener != null) {
                    // Every Facebook error maps to the same code, and the detailed message only
                    // goes to the log.
                    FacebookBannerAd.this.listener.onADFail("2001");
                }
                Logger.log("facebook failed :" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (FacebookBannerAd.this.listener != null) {
                    FacebookBannerAd.this.listener.onADReady();
                }
                // The success reports need a Context, which comes from the container captured at
                // construction, so they are skipped when the container is null.
                if (adContainer != null) {
                    PlacementLoader.getInstance().notifyLoad(adContainer.getContext(), params, "2", "4");
                    PlacementLoader.getInstance().notifyLoad(adContainer.getContext(), params, "2", "2");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (FacebookBannerAd.this.listener != null) {
                    FacebookBannerAd.this.listener.onADClick();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }

    @Override
    public void loadAndShow(Context context, int width, int height) {
        // Reporting uses adInfo's placement id, while the AdView below uses the placementId
        // constructor argument, so adInfo must be non-null here.
        params.setPlacementId(adInfo.getPlacementId());
        params.setHeight(height);
        params.setWidth(width);
        PlacementLoader.getInstance().notifyLoad(context, params, "2", "1");
        // The view is built only once, so later calls reuse it and new width and height no longer
        // change its size.
        if (adView == null) {
            if (container == null) {
                if (listener != null) {
                    listener.onADFail("2011");
                }
                return;
            }
            try {
                // Any other size falls back to the 50dp banner; for example, 300x250 gets
                // BANNER_HEIGHT_50.
                AdSize adSize = AdSize.BANNER_HEIGHT_50;
                if (width == 320 && height == 50) {
                    adSize = AdSize.BANNER_HEIGHT_50;
                }
                // a 320x100 slot takes the 90dp high banner
                if (width == 320 && height == 100) {
                    adSize = AdSize.BANNER_HEIGHT_90;
                }
                adView = new AdView(container.getContext().getApplicationContext(), placementId, adSize);
                adView.setAdListener(adListener);
                container.addView(adView);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onADFail("2004");
                }
                return;
            }
        }
        if (adView == null) {
            if (listener != null) {
                listener.onADFail("2012");
            }
            return;
        }
        adView.loadAd();
    }

    @Override
    public void destroy() {
        // Does nothing if loadAndShow never created a view.
        if (adView != null) {
            adView.destroy();
        }
    }
}
