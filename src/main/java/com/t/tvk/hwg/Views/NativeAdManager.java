package com.t.tvk.hwg.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.sdk.util.IOUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.ads.AdRetryManager;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that loads one native ad from the platform named by the AdItem and immediately opens
 * TSNativeActivity to show it. That activity reads adSource to pick the getter holding the ad: 0
 * fbAd, 1 admobAd, 2 adtAd/adtAdInfo.
 */
public class NativeAdManager {
    private static NativeAdManager instance;

    private Context context;
    private AdConfig config;
    Activity activity;
    private AdItem adItem;

    private final String fbRequestEvent = "instl_ad_request_fb";
    private final String fbLoadedEvent = "instl_ad_loaded_fb";
    private final String fbLoadErrorEvent = "instl_ad_load_error_fb";

    private final String admobRequestEvent = "instl_ad_request_admob";
    private final String admobLoadedEvent = "instl_ad_loaded_admob";
    private final String admobLoadErrorEvent = "instl_ad_load_error_admob";

    private final String adtRequestEvent = "instl_ad_request_adt";
    private final String adtLoadedEvent = "instl_ad_loaded_adt";
    private final String adtLoadErrorEvent = "instl_ad_load_error_adt";

    private final String showEvent = "instl_ad_show";
    private final String showErrorEvent = "instl_ad_show_error";

    NativeAd fbAd = null;
    UnifiedNativeAd admobAd;
    private com.norlanex.mdt.nativead.NativeAd adtAd = null;
    AdInfo adtAdInfo;
    // 0 idle, 2 loading, 3 loaded, 4 showing
    int loadState = 0;
    // 0 facebook, 1 admob, 2 adtiming, -1 failed
    int adSource = 0;

    /**
     * Created lazily on first call; only load() is synchronized.
     */
    public static NativeAdManager getInstance() {
        if (instance == null)
            instance = new NativeAdManager();
        return instance;
    }

    public int getAdSource() {
        return adSource;
    }

    public NativeAd getFbAd() {
        return fbAd;
    }

    public UnifiedNativeAd getAdmobAd() {
        return admobAd;
    }

    public com.norlanex.mdt.nativead.NativeAd getAdtAd() {
        return adtAd;
    }

    public AdInfo getAdtInfo() {
        return adtAdInfo;
    }

    public void setLoadState(int state) {
        loadState = state;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns to idle so load() accepts the next request; exceptions from the SDK destroy calls
     * are only printed.
     */
    public void destroy() {
        loadState = 0;
        try {
            if (fbAd != null)
                fbAd.destroy();

            if (adtAd != null && context != null)
                adtAd.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only starts from idle (0) or loaded (3). While loading (2) or showing (4) calls are ignored,
     * so at most one request is in flight. A platform other than facebook, admob or adtiming
     * (case-insensitive) leaves the state at 2 with no request, and later calls are ignored until
     * setLoadState or destroy resets it.
     */
    public synchronized void load(Context ctx, final AdConfig config, AdItem adItem) {
        if (ctx == null || IOUtil.isNetworkUnavailable(ctx)) {
            Logger.log("instl no network or ctx is null");
            loadState = 0;
            return;
        }
        if (loadState == 2 || loadState == 4) {
            return;
        }
        context = ctx;
        this.config = config;
        this.adItem = adItem;
        // Context, plan and item are stored before dispatch because the callbacks and showAd()
        // read them later.
        loadState = 2;

        Logger.log(adItem.getPlatform());
        if (adItem.getPlatform().equalsIgnoreCase("facebook")) {
            loadFacebook(adItem.getAdUnitId());
        } else if (adItem.getPlatform().equalsIgnoreCase("admob")) {
            loadAdmob(adItem.getAdUnitId());
        } else if (adItem.getPlatform().equalsIgnoreCase("adtiming")) {
            loadAdtAfterInit(adItem.getAdUnitId());
        }
    }

    private void loadFacebook(final String adId) {
        fbAd = new NativeAd(context, adId);
        fbAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Logger.log("load instl media ok");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any load error returns to idle, reports code and message, releases the ad and
                // hands on to the plan's next item.
                loadState = 0;
                Logger.log("load instl ad err code:", adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject extObj = new JSONObject();
                try {
                    extObj.put("code", adError.getErrorCode());
                    extObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.reportEventWithExtra(fbLoadErrorEvent, extObj);
                if (fbAd != null)
                    fbAd.destroy();

                AdRetryManager.getInstance().retry();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("load instl ad ready:" + adId);
                StatsReporter.reportEvent(fbLoadedEvent);

                // Shows only when not already in the loaded state; showAd then moves the state on
                // to 4.
                if (loadState != 3) {
                    loadState = 3;
                    adSource = 0;
                    showAd();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click finishes the activity passed to setActivity, since the ad opens its own
                // destination.
                if (activity != null) {
                    activity.finish();
                    Logger.disableTransition(activity);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        Logger.log("start load instl ad:", adId);
        StatsReporter.reportEvent(fbRequestEvent);
        // Asks the SDK to cache all media; completion is logged separately in onMediaDownloaded.
        fbAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdmob(final String adId) {
        AdLoader adLoader = new AdLoader.Builder(context, adId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Logger.log("load instl ad ready:" + adId);
                        StatsReporter.reportEvent(admobLoadedEvent);
                        // The ad arrives in this listener, not in AdListener.onAdLoaded below, so
                        // state and source are set here.
                        loadState = 3;
                        adSource = 1;
                        admobAd = unifiedNativeAd;

                        showAd();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                       Logger.log("load instl ad err code:", errorCode);
                        JSONObject extObj = new JSONObject();
                        try {
                            extObj.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsReporter.reportEventWithExtra(admobLoadErrorEvent, extObj);
                       loadState = 0;
                        adSource = -1;
                        AdRetryManager.getInstance().retry();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {
                        if (activity != null) {
                            Logger.disableTransition(activity);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        Logger.log("start load instl ad:", adId);
        StatsReporter.reportEvent(admobRequestEvent);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The SDK must be initialized before a NativeAd is built. An init failure returns to idle but,
     * unlike a load failure, does not hand on to the next item.
     */
    private void loadAdtAfterInit(final String placementId) {
        if (AdManager.getInstance().isInitialized()) {
            loadAdt(placementId);
        } else {
            AdManager.getInstance().init(context, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    loadAdt(placementId);
                }

                @Override
                public void onError(String code) {
                    Logger.log("load adt instl ad init error:", code);
                    JSONObject extObj = new JSONObject();
                    try {
                        extObj.put("code", code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatsReporter.reportEventWithExtra(adtLoadErrorEvent, extObj);
                    loadState = 0;
                }
            });
        }
    }

    void loadAdt(final String adId) {
        // The cast requires the context given to load() to be an Activity for this platform; any
        // other Context throws ClassCastException here.
        adtAd = new com.norlanex.mdt.nativead.NativeAd((Activity) context, adId, new com.norlanex.mdt.nativead.NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Logger.log("load adt instl ad ready");

                StatsReporter.reportEvent(adtLoadedEvent);
                loadState = 3;
                adSource = 2;
                adtAdInfo = adInfo;
                showAd();
            }

            @Override
            public void onAdClicked() {
                if (activity != null) {
                    activity.finish();
                    Logger.disableTransition(activity);
                }
            }

            @Override
            public void onAdFailed(String err) {
                loadState = 0;
                adSource = -1;
                Logger.log("load adt instl ad failed:", err);
                JSONObject extObj = new JSONObject();
                try {
                    extObj.put("code", err);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.reportEventWithExtra(adtLoadErrorEvent, extObj);
                AdRetryManager.getInstance().retry();
            }
        });

        Logger.log("start load adt instl", adId);
        StatsReporter.reportEvent(adtRequestEvent);
        adtAd.loadAd();
    }

    /**
     * Moves to showing (4), which blocks load() until setLoadState or destroy resets the state.
     * FLAG_ACTIVITY_NEW_TASK is required when the stored context is not an Activity.
     */
    void showAd() {
        loadState = 4;
        Intent intent = new Intent(context, TSNativeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.log("show instl ad view");
        StatsReporter.reportEvent(showEvent);
    }

}
