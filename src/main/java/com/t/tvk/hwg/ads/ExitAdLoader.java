/*
 * Preloads one native ad for the exit screen by trying the ad sources of the exit config's first
 * group in order until one loads. init stores the context, reads the config and starts the chain
 * from index -1. loadNext then advances the index and dispatches on the item's platform to the
 * Facebook, AdMob or adt loader. Each loader's failure callback calls loadNext again, so the chain
 * ends at the first success or when the items run out. Results live in static fields shared by all
 * callers: ready, adType and the matching ad object, read through the static getters.
 */
package com.t.tvk.hwg.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.nativead.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdGroup;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAdLoader {
    /**
     * Set by init and used by every loader. loadAdt casts it to Activity, so init must be given an
     * Activity when adt items are configured.
     */
    private static Context appContext;
    /**
     * Set true by a success callback and false by every failure callback. The Facebook loader also
     * clears it when its request starts.
     */
    static boolean ready = false;
    /**
     * Stays -1 until a source loads, then becomes 0 for Facebook, 1 for AdMob or 2 for adt.
     * Failures do not reset it, so after a later init it can still name an earlier source while
     * ready is false.
     */
    static int adType = -1;
    public static boolean isReady() {
        return ready;
    }
    public static int getAdType() {
        return adType;
    }
    public static NativeAd getFacebookAd() {
        return facebookAd;
    }
    public static UnifiedNativeAd getUnifiedAd() {
        return unifiedAd;
    }
    public static com.norlanex.mdt.nativead.NativeAd getAdtAd() {
        return adtAd;
    }
    public static AdInfo getAdtInfo() {
        return adtInfo;
    }
    private static AdConfig adConfig = null;
    /**
     * Index into group 0 of the item being tried. init resets it to -1 so that the first loadNext
     * lands on item 0.
     */
    private static int groupIndex = -1;
    /**
     * Cleared to null on a Facebook error. The AdMob and adt fields are not cleared by failures
     * and keep any earlier ad.
     */
    static NativeAd facebookAd = null;
    static UnifiedNativeAd unifiedAd = null;
    private static com.norlanex.mdt.nativead.NativeAd adtAd = null;
    static AdInfo adtInfo = null;

    public static void init(Context context) {
        appContext = context;
        adConfig = AdManager.getInstance().getConfig(AdKeys.EXIT_AD);
        // Loading starts only when the exit config exists, is enabled and has at least one group.
        // Otherwise nothing is requested and ready keeps its previous value.
        if (adConfig != null && adConfig.isEnabled() && adConfig.getGroupCount() > 0) {
            groupIndex = -1;
            loadNext();
        }
    }

    // Loads the next ad source of the first group, if any is left.
    static void loadNext() {
        // The index is incremented before the bounds check. From -1 the first call tries item 0;
        // with three items, a fourth call reaches 3 and stops the chain without a request.
        groupIndex++;
        // Only the first group is ever used, whatever getGroupCount reports.
        AdGroup group = adConfig.getGroup(0);
        if (groupIndex >= 0 && groupIndex < group.getItemCount()) {
            AdItem item = group.getItem(groupIndex);
            // Platforms are matched ignoring case. An item with any other platform issues no
            // request and fires no callback, so the chain stops there.
            if (item.getPlatform().equalsIgnoreCase("facebook")) {
                loadFacebook(item.getAdUnitId());
            } else if (item.getPlatform().equalsIgnoreCase("admob")) {
                loadAdmob(item.getAdUnitId());
            } else if (item.getPlatform().equalsIgnoreCase("adtiming")) {
                loadAdt(item.getAdUnitId());
            }
        }
    }

    /**
     * @param adUnitId: 广告源ID
     */
    private static void loadFacebook(final String adUnitId) {
        // Each attempt replaces the field. The listener clears this field, not the Ad passed to
        // it.
        facebookAd = new NativeAd(appContext, adUnitId);
        facebookAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the ad is dropped and the next item of the group is tried. With items
                // A, B, C, an error on A goes on to B (AdMob and AdTiming failures too).
                ready = false;
                facebookAd = null;
                Logger.log("pre load exit ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", adError.getErrorCode());
                    obj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The code and message are reported as JSON extras before the next item is tried.
                StatsReporter.reportEventWithExtra("pre_exit_ad_load_error_fb", obj);
                loadNext();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("pre load exit ad ready");
                StatsReporter.reportEvent("pre_exit_ad_loaded_fb");
                ready = true;
                // This callback sets no ad field, because facebookAd already holds the ad that was
                // just loaded.
                adType = 0;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        StatsReporter.reportEvent("pre_exit_ad_request_fb");
        Logger.log("pre start load exit ad:" + adUnitId);
        ready = false;
        // Asks the SDK to cache all media with the ad. ready is cleared just before, so a stale
        // true value cannot outlast the new request.
        facebookAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * @param adUnitId: 广告源ID
     */
    private static void loadAdmob(final String adUnitId) {
        // AdMob delivers the ad through the unified-native callback, so state is set there.
        // Failures still arrive on the AdListener, whose onAdLoaded does nothing.
        AdLoader adLoader = new AdLoader.Builder(appContext, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedAd = unifiedNativeAd;
                        adType = 1;
                        ready = true;
                        Logger.log("pre load exit ad ready:" + adUnitId);
                        StatsReporter.reportEvent("pre_exit_ad_loaded_admob");
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.log("pre load exit ad err code:", errorCode);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        StatsReporter.reportEventWithExtra("pre_exit_ad_load_error_admob", obj);
                        // The chain moves on, but unifiedAd is left holding any earlier ad.
                        ready = false;
                        loadNext();
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        Logger.log("pre start load exit ad:", adUnitId);
        StatsReporter.reportEvent("pre_exit_ad_request_admob");
        // Unlike the Facebook path, ready is not cleared here, so an earlier ready state lasts
        // until this request ends.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 加载Adt广告
     */
    private static void loadAdt(final String s) {
        // The cast requires appContext to be an Activity; a plain application Context throws
        // ClassCastException here.
        adtAd = new com.norlanex.mdt.nativead.NativeAd((Activity) appContext, s, new com.norlanex.mdt.nativead.NativeAdListener() {
            @Override
            public void onAdReady(AdInfo info) {
                // A null info counts as not ready but does not call loadNext, so later items in
                // the group are not tried.
                if (info == null) {
                    ready = false;

                } else {
                    adtInfo = info;
                    ready = true;
                    adType = 2;
                    Logger.log("load adt exit ad ready");
                    StatsReporter.reportEvent("pre_exit_ad_loaded_adt");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                ready = false;
                Logger.log("load adt exit ad failed:", msg);
                JSONObject obj = new JSONObject();
                try {
                    // The failure message is stored under "code", the same key the other sources
                    // use for their error codes.
                    obj.put("code", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatsReporter.reportEventWithExtra("pre_exit_ad_load_error_adt", obj);
                loadNext();
            }

            @Override
            public void onAdClicked() {

            }
        });
        Logger.log("start load adt exit", s);
        StatsReporter.reportEvent("pre_exit_ad_request_adt");
        adtAd.loadAd();
    }
}
