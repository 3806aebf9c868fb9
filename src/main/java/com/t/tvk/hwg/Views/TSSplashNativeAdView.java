/*
 * Shows one native splash ad inside this FrameLayout by walking a waterfall: the first group of
 * the splash AdConfig lists ad items in order, and each load failure calls loadNextAd to try the
 * next one. Items are dispatched by platform string to the Facebook Audience Network, Google
 * Mobile Ads or com.norlanex.mdt.nativead loaders. On success, inflateAdView rebinds the shared
 * view fields, the views are filled from the ad and registered with that SDK, the result is added
 * to this view, and the ReadyCallback is notified. Loading begins from the XML constructors, and
 * loadIndex carries the waterfall position between asynchronous callbacks.
 */
package com.t.tvk.hwg.Views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdView;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdGroup;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;
import com.t.tvk.hwg.promo.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSSplashNativeAdView extends FrameLayout {

    /**
     * Set only by the two- and three-argument constructors; every loader and inflateAdView read
     * it.
     */
    Context context;
    FrameLayout rootContainer;
    FrameLayout adContainer;
    View adView;
    MediaView imageMedia;
    ImageView iconView;
    TextView titleView;
    TextView descView;
    TextView ctaView;
    TextView socialView;
    TextView sponsoredView;
    LinearLayout choicesContainer;
    NativeAdLayout fbLayout;
    com.facebook.ads.MediaView fbMediaView;
    AdIconView fbIconView;
    com.norlanex.mdt.nativead.AdIconView adtIconView;
    /**
     * The Facebook and Google paths share the request, loaded, load-error and show names. The
     * com.norlanex path reports its own request, loaded and error names and no show event.
     */
    private final String requestEvent = "splash_ad_request";
    private final String loadedEvent = "splash_ad_loaded";
    private final String loadErrorEvent = "splash_ad_load_error";
    private final String requestAdtEvent = "splash_ad_request_adt";
    private final String loadedAdtEvent = "splash_ad_loaded_adt";
    private final String loadErrorAdtEvent = "splash_ad_load_error_adt";
    private final String showEvent = "splash_ad_show";
    NativeAd fbNativeAd;
    /**
     * -1 means no item has been tried yet. loadNextAd increments before reading, so the first item
     * is index 0. With three items the attempts use 0, 1 and 2; the fourth call sees 3, resets to
     * -1 and loads nothing, so a further call would start again at 0.
     */
    private int loadIndex = -1;
    com.norlanex.mdt.nativead.MediaView adtMediaView;
    com.norlanex.mdt.nativead.NativeAd adtNativeAd;
    /**
     * Called when an ad is ready. It must be set (setReadyCallback) before any load completes,
     * because the load handlers call it without a null check.
     */
    ReadyCallback callback = null;
    AdConfig adConfig;

    /**
     * Hands in the host's callback; the first load answers on the main thread later, so the host
     * sets it right after placing the view.
     */
    public void setReadyCallback(ReadyCallback callback) {
        this.callback = callback;
    }

    /**
     * This constructor passes the context only to the superclass, leaves the context field null
     * and starts no load.
     */
    public TSSplashNativeAdView(Context context) {
        super(context);
    }

    public TSSplashNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TSSplashNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Starts the waterfall only when a splash config exists and is enabled; loadNextAd repeats the
     * same checks itself.
     */
    private void init() {
        adConfig = AdManager.getInstance().getConfig(AdKeys.SPLASH_AD);
        if (adConfig != null) {
            if (adConfig.isEnabled()) {
                loadNextAd();
            }
        }
    }

    /**
     * Each call inflates a fresh layout and replaces adView and every view field, so views from an
     * earlier ad are no longer referenced. isFb selects the Facebook layout and sets fbLayout;
     * otherwise fbLayout keeps its last value. Every lookup runs against the chosen layout, and
     * findViewById returns null for an id that layout lacks.
     */
    private void inflateAdView(boolean isFb) {
        if (isFb) {
            adView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cdts_ad_fb_splash"), null);
            fbLayout = adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_fb_root"));
        } else {
            adView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cdts_ad_splash"), null);
        }
        rootContainer = (FrameLayout) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_root"));
        adContainer = (FrameLayout) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_fl"));
        fbMediaView = (com.facebook.ads.MediaView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_fb_medaview"));
        fbIconView = (AdIconView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_fb_icon"));
        adtIconView = (com.norlanex.mdt.nativead.AdIconView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_adt_icon"));
        iconView = (ImageView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_icon"));
        imageMedia = (MediaView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_image"));
        titleView = (TextView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_title"));
        descView = (TextView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_desc"));
        ctaView = (TextView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_open"));
        adtMediaView = (com.norlanex.mdt.nativead.MediaView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_medaview"));
        choicesContainer = (LinearLayout) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_fb_choices_container"));
        socialView = (TextView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_social"));
        sponsoredView = (TextView) adView.findViewById(ResUtil.getViewId(context, "cdts_splash_ad_sponsored"));
    }

    // Loads the next configured ad source; the index resets to -1 once all sources were tried.
    final void loadNextAd() {

        // The config is read again on every call, so a config changed between attempts applies to
        // the next attempt.
        adConfig = AdManager.getInstance().getConfig(AdKeys.SPLASH_AD);
        if (adConfig == null) {
            return;
        }
        if (!adConfig.isEnabled()) {
            return;
        }

        // Only group 0 is used; a null group ends the attempt without changing loadIndex.
        AdGroup adGroup = adConfig.getGroup(0);
        if (adGroup != null) {
            loadIndex ++;
            if (loadIndex >= 0 && loadIndex < adGroup.getItemCount()) {
                AdItem adItem = adGroup.getItem(loadIndex);
                // A null item or an unmatched platform string starts no request, so no listener
                // fires and the waterfall stops for this pass. Platforms match case-insensitively,
                // e.g. "AdMob" selects the Google loader.
                if (adItem != null) {
                    if (adItem.getPlatform().equalsIgnoreCase("facebook")) {
                        loadFacebookAd(adItem.getAdUnitId());
                    } else if (adItem.getPlatform().equalsIgnoreCase("admob")) {
                        loadAdmobAd(adItem.getAdUnitId());
                    } else if (adItem.getPlatform().equalsIgnoreCase("adtiming")) {
                        initAdtThenLoad(adItem.getAdUnitId());
                    }
                }
            } else {
                loadIndex = -1;
            }
        }
    }

    private void loadFacebookAd(String placementId) {
        final TSSplashNativeAdView self = this;
        // Each attempt replaces the previous Facebook ad object.
        fbNativeAd = new NativeAd(context, placementId);
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("splash ad load failed code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject params = new JSONObject();
                try {
                    params.put("code", adError.getErrorCode());
                    params.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The error event carries the SDK's numeric code and message.
                StatsReporter.reportEventWithExtra(loadErrorEvent,params);
                // A failure moves on to the next configured source.
                loadNextAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                StatsReporter.reportEvent(loadedEvent);
                Logger.log("splash ad ready");
                self.setVisibility(VISIBLE);

                // Clears any view registration on this ad object before the new layout is
                // registered below.
                fbNativeAd.unregisterView();

                inflateAdView(true);
                fbMediaView.setVisibility(VISIBLE);
                fbIconView.setVisibility(VISIBLE);

                socialView.setText(fbNativeAd.getAdSocialContext());
                sponsoredView.setText(fbNativeAd.getSponsoredTranslation());
                titleView.setText(fbNativeAd.getAdvertiserName());
                descView.setText(fbNativeAd.getAdBodyText());
                // Without a call to action the button stays INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                ctaView.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                ctaView.setText(fbNativeAd.getAdCallToAction());
                // The choices container is cleared and then given the AdOptionsView at index 0, so
                // it holds only one.
                AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, fbLayout);
                choicesContainer.removeAllViews();
                choicesContainer.addView(adOptionsView, 0);

                List<View> clickableViews = new ArrayList<>();
                // When only the CTA may be clicked, or no config is present, just the CTA button
                // is registered; otherwise title and description are registered too.
                if (adConfig != null && !adConfig.isOnlyCtaClickable()) {
                    clickableViews.add(titleView);
                    clickableViews.add(descView);
                }
                clickableViews.add(ctaView);
                // Registers the whole inflated layout, with the media and icon views and the
                // clickable views, for ad interaction.
                fbNativeAd.registerViewForInteraction(adView, fbMediaView, fbIconView, clickableViews);
                // The inflated layout is added only after registration, and onReady follows, so
                // the host is told once the ad is on screen.
                addView(adView);
                Logger.log("splash ad show");

                StatsReporter.reportEvent(showEvent);
                callback.onReady();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        StatsReporter.reportEvent(requestEvent);
        Logger.log("start load splash ad:" + placementId);
        // MediaCacheFlag.ALL asks the SDK to cache all media before onAdLoaded fires.
        fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdmobAd(final String adUnit) {
        final TSSplashNativeAdView self = this;
        AdLoader adLoader = new AdLoader.Builder(context,adUnit).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // On this path the host is notified first, before any view is inflated or filled.
                self.callback.onReady();
                Logger.log("load splash ad ready:" + adUnit);
                StatsReporter.reportEvent(loadedEvent);
                self.setVisibility(VISIBLE);

                inflateAdView(false);
                iconView.setVisibility(VISIBLE);
                imageMedia.setVisibility(VISIBLE);

                // This local adView shadows the field: self.adView below is the inflated layout,
                // while adView here is the UnifiedNativeAdView wrapper.
                UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                // The null checks cover ids the chosen layout may not contain.
                if (titleView != null) {
                    titleView.setText(unifiedNativeAd.getHeadline());
                }
                if (descView != null) {
                    descView.setText(unifiedNativeAd.getBody());
                }

                if (ctaView != null) {
                    ctaView.setText(unifiedNativeAd.getCallToAction());
                }

                if (iconView != null) {
                    if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getDrawable() != null) {
                        iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    }
                }
                adView.setHeadlineView(titleView);
                adView.setBodyView(descView);
                adView.setIconView(iconView);

                adView.setMediaView(imageMedia);
                adView.setCallToActionView(ctaView);

                // A View can have only one parent, so adContainer is detached by clearing all of
                // its parent's children, siblings included, before it is wrapped; otherwise
                // addView would throw IllegalStateException.
                if (adContainer.getParent() != null) {
                    ((FrameLayout)adContainer.getParent()).removeAllViews();
                }
                adView.addView(adContainer);

                // The ad is bound after every asset view has been set on the wrapper.
                adView.setNativeAd(unifiedNativeAd);
                rootContainer.addView(adView);

                // Earlier children of this view are dropped before the inflated layout is added,
                // so only the newest ad shows.
                removeAllViews();
                addView(self.adView);
                Logger.log("splash ad show");
                StatsReporter.reportEvent(showEvent);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // This listener supplies only an int code, so "code" is the only field reported.
                Logger.log("load splash ad err code:", errorCode);
                JSONObject params = new JSONObject();
                try {
                    params.put("code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.reportEventWithExtra(loadErrorEvent,params);
                loadNextAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        Logger.log("start load splash ad:", adUnit);
        StatsReporter.reportEvent(requestEvent);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void initAdtThenLoad(final String placementId) {
        final TSSplashNativeAdView self = this;
        // When AdManager is not yet initialized, init runs first and the load waits for onSuccess.
        // onError neither loads nor calls loadNextAd, so the waterfall stops at this item.
        if (!AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().init(context, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    self.loadAdtAd(placementId);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            loadAdtAd(placementId);
        }
    }

    final void loadAdtAd(String placementId) {
        final TSSplashNativeAdView self = this;
        // The context is cast to Activity, so this path requires the view to have been created
        // with an Activity context; any other context throws ClassCastException here.
        adtNativeAd = new com.norlanex.mdt.nativead.NativeAd((Activity) context, placementId, new com.norlanex.mdt.nativead.NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // A null adInfo counts as neither success nor failure: nothing is shown or
                // reported, and the next item is not tried.
                if (adInfo != null) {
                    self.setVisibility(VISIBLE);
                    self.callback.onReady();
                    Logger.log("load adt splash ad ready");
                    StatsReporter.reportEvent(loadedAdtEvent);

                    inflateAdView(false);
                    adtMediaView.setVisibility(VISIBLE);
                    adtIconView.setVisibility(VISIBLE);
                    // This SDK's media view shows the media, so the Google MediaView from the
                    // shared layout is hidden.
                    imageMedia.setVisibility(GONE);

                    NativeAdView adView = new NativeAdView(context);
                    titleView.setText(adInfo.getTitle());
                    descView.setText(adInfo.getDesc());
                    ctaView.setText(adInfo.getCallToActionText());
                    // Title, description, media and icon are handed to the NativeAdView only when
                    // clicks are not limited to the CTA; the CTA is always set.
                    if (adConfig != null && !adConfig.isOnlyCtaClickable()) {
                        adView.setTitleView(titleView);
                        adView.setDescView(descView);
                        adView.setMediaView(adtMediaView);
                        adView.setAdIconView(adtIconView);
                    }
                    adView.setCallToActionView(ctaView);
                    // rootContainer is detached by clearing its parent's children, since a View
                    // can have one parent, so that it can become the NativeAdView's child.
                    if (rootContainer.getParent() != null) {
                        ((FrameLayout)rootContainer.getParent()).removeAllViews();
                    }
                    adView.addView(rootContainer);
                    self.addView(adView);

                    // The wrapper is registered only after it has been attached to this view.
                    adtNativeAd.registerNativeAdView(adView);
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailed(String error) {
                Logger.log("load adt splash ad failed:", error);
                JSONObject params = new JSONObject();
                try {
                    // This SDK reports failure as a string, so "code" holds that text.
                    params.put("code", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.reportEventWithExtra(loadErrorAdtEvent,params);
                loadNextAd();
            }
        });
        Logger.log("start load adt splash", placementId);
        StatsReporter.reportEvent(requestAdtEvent);
        adtNativeAd.loadAd();
    }

}
