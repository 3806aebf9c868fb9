/*
 * Loads one interstitial from the platform an AdItem names and shows it as soon as it loads,
 * logging and reporting each step. getInstance lazily creates the shared instance; load stores the
 * context and dispatches on the platform. Facebook, AdMob and adt failures hand off to
 * AdRetryManager.retry, while AppLovin failures are only reported. The adt path first makes sure
 * AdManager is initialized. Callbacks read the instance fields rather than their own arguments, so
 * a newer load changes what an older load's callbacks act on.
 */
package com.t.tvk.hwg.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static InterstitialAdManager instance;
    com.google.android.gms.ads.InterstitialAd admobAd = null;
    com.norlanex.mdt.interstitial.InterstitialAd adtAd = null;
    /**
     * Overwritten on every non-null load and read later by callbacks. Clicks from an older ad are
     * therefore logged against the newest context.
     */
    Context context = null;
    InterstitialAd fbAd = null;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * A null context returns before anything is stored or requested. Platforms are matched
     * ignoring case, and an unrecognised platform requests nothing.
     */
    public void load(Context context, AdItem adItem) {
        if (context == null)
            return;
        this.context = context;
        if (adItem.getPlatform().equalsIgnoreCase("facebook")) {
            loadFacebook(adItem.getAdUnitId());
        } else if (adItem.getPlatform().equalsIgnoreCase("admob")) {
            loadAdmob(adItem.getAdUnitId());
        } else if (adItem.getPlatform().equalsIgnoreCase("adtiming")) {
            loadAdtOrInit(adItem.getAdUnitId());
        } else if (adItem.getPlatform().equalsIgnoreCase("applovin")) {
            // AppLovin ignores the item's ad unit id and takes the SDK's next interstitial.
            loadAppLovin();
        }
    }

    public void loadFacebook(final String adUnitId) {
        // Each call replaces fbAd. A still-pending older ad's callbacks check and show this newer
        // field, not their own ad.
        fbAd = new InterstitialAd(context, adUnitId);
        fbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Releases the ad once it is dismissed; the field still points to the destroyed
                // object afterwards.
                if (fbAd != null)
                    fbAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Error code 6003 is skipped entirely: it is neither logged nor retried. Every
                // other code is logged and retried.
                if (adError.getErrorCode() != 6003) {
                    Logger.log("load interstitial fb error:" + adError.getErrorCode()
                            + " msg:" + adError.getErrorMessage());
                    AdRetryManager.getInstance().retry();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad only if the field still holds a loaded ad. The loaded event is
                // reported either way.
                if (fbAd != null && fbAd.isAdLoaded()) {
                    fbAd.show();
                    StatsReporter.reportEvent("fb_interstitial_show");
                    Logger.log("show interstitial fb ad");
                }
                StatsReporter.reportEvent("fb_interstitial_loaded");
                Logger.log("load interstitial fb ad ready");
            }

            @Override
            public void onAdClicked(Ad ad) {
                StatsReporter.reportEvent("fb_interstitial_clicked");
                // Clicks are passed to Logger.onAdClicked together with the stored context.
                Logger.onAdClicked(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        StatsReporter.reportEvent("fb_interstitial_load");
        Logger.log("start load interstitial fb ad:" + adUnitId);
        fbAd.loadAd();
    }

    public void loadAdmob(final String adUnitId) {
        // The AdMob interstitial is built from the stored context and needs setAdUnitId before
        // loadAd.
        admobAd = new com.google.android.gms.ads.InterstitialAd(context);
        admobAd.setAdUnitId(adUnitId);
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Same rule as the Facebook path: show only when the current field reports it is
                // loaded.
                if (admobAd != null && admobAd.isLoaded()) {
                    admobAd.show();
                    Logger.log("admob_interstitial_show");
                    StatsReporter.reportEvent("admob_interstitial_show");
                }
                Logger.log("load interstitial admob ad ready");
                StatsReporter.reportEvent("admob_interstitial_loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.log("load interstitial admob error code:" + errorCode);
                AdRetryManager.getInstance().retry();
            }

            @Override
            public void onAdOpened() {
                // The opened event is what gets counted and reported as
                // admob_interstitial_clicked.
                Logger.onAdClicked(context);
                StatsReporter.reportEvent("admob_interstitial_clicked");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        Logger.log("start load interstitial admob ad:" + adUnitId);
        StatsReporter.reportEvent("admob_interstitial_load");
        admobAd.loadAd(new AdRequest.Builder().build());
    }

    public void loadAdtOrInit(String adUnitId) {
        // If AdManager is not yet initialized, init runs first and the load happens in its success
        // callback. An init error is only logged, with no retry.
        if (AdManager.getInstance().isInitialized()) {
            loadAdt(adUnitId);
        } else {
            AdManager.getInstance().init(context, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    loadAdt(adUnitId);
                }

                @Override
                public void onError(String errorMessage) {
                    Logger.log("Interstitial: init adt error:" + errorMessage);
                }
            });
        }
    }

    public void loadAdt(final String adUnitId) {
        // The cast requires the stored context to be an Activity.
        adtAd = new com.norlanex.mdt.interstitial.InterstitialAd((Activity) context, adUnitId,
                new com.norlanex.mdt.interstitial.InterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        // Shows only when the current adtAd field reports it is ready, then
                        // reports loaded either way.
                        if (adtAd != null && adtAd.isAdReady()) {
                            adtAd.show();
                            StatsReporter.reportEvent("adt_interstitial_show");
                        }
                        Logger.log("load interstitial adt ad ready");
                        StatsReporter.reportEvent("adt_interstitial_loaded");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Logger.log("load interstitial adt error msg:" + msg);
                        // A failure hands off to AdRetryManager. A close event does nothing.
                        AdRetryManager.getInstance().retry();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.onAdClicked(context);
                        StatsReporter.reportEvent("adt_interstitial_clicked");
                    }
                });
        Logger.log("start load interstitial adt ad:" + adUnitId);
        StatsReporter.reportEvent("adt_interstitial_load");
        adtAd.loadAd();
    }

    public void loadAppLovin() {
        // The SDK is obtained from the stored context, and the ad service picks the next
        // interstitial without any ad unit id.
        AppLovinSdk.getInstance(context).getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        StatsReporter.reportEvent("applovin_ad_success");
                        // A new dialog is built for each received ad and shown at once. Hiding it
                        // triggers nothing.
                        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd
                                .create(AppLovinSdk.getInstance(context), context);
                        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                StatsReporter.reportEvent("applovin_ad_show");
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                            }
                        });
                        dialog.showAndRender(appLovinAd);
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        Logger.log("AppLovin报错：" + i);
                        try {
                            // The integer error code is converted to a string and stored under
                            // "error".
                            JSONObject obj = new JSONObject().put("error", i + "");
                            StatsReporter.reportEventWithExtra("applovin_ad_fail", obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Reported right after the request is issued, so it may be sent before either callback
        // fires.
        StatsReporter.reportEvent("applovin_ad_load");
    }
}
