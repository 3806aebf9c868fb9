/*
 * Fills a banner slot by trying the configured ad items for the banner placement one after another
 * until one loads. loadNextAd frees the previous Facebook or AdMob view, reads the placement
 * config from AdManager, steps itemIndex within the group at groupIndex and hands the item's unit
 * id to the loader for its platform. Each loader's failure callback calls loadNextAd again, so the
 * next item is tried, and its success callback swaps the loaded view into adContainer. A missing
 * config is retried every 10 seconds through retryHandler, and detaching sets paused so no further
 * item is loaded.
 */
package com.t.tvk.hwg.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlanex.mdt.banner.BannerAd;
import com.norlanex.mdt.banner.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdGroup;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;

public class TSBannerAdViewEx extends FrameLayout {

    Context context;
    FrameLayout adContainer;
    AdView fbAdView;
    com.google.android.gms.ads.AdView admobAdView;
    private BannerAd adtBannerAd;
    private AdConfig adPlan;
    private boolean paused = false;
    private int groupIndex = 0;
    /**
     * Starts at -1 because loadNextAd increments before reading, so the first call picks item 0.
     */
    private int itemIndex = -1;

    public TSBannerAdViewEx(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TSBannerAdViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so its layout params are set by hand before the addView at
        // the end.
        View adView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cdts_ad_banner_view_ex"), null);
        adView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        this.adContainer = adView.findViewById(ResUtil.getViewId(context, "cdts_ad_banner_fl_ex"));
        setVisibility(VISIBLE);
        // adContainer is already looked up here, which loadNextAd needs; the first load starts
        // before the inflated view joins this layout.
        loadNextAd();

        Logger.logPlacement(context, AdKeys.BANNER_PLACEMENT);

        addView(adView);
    }

    final void loadNextAd() {
        // Only the latest Facebook and AdMob views stay alive; each is destroyed before the next
        // item is tried.
        if (null != fbAdView) {
            fbAdView.destroy();
            fbAdView = null;
        }
        if (null != admobAdView) {
            admobAdView.destroy();
            admobAdView = null;
        }
        if (paused) {
            Logger.log("banner is paused");
            return;
        }
        adContainer.removeAllViews();
        adPlan = AdManager.getInstance().getConfig(AdKeys.BANNER_PLACEMENT);
        if (null == adPlan) {
            // With no config yet, itemIndex is left as it is, so the retry 10 s later tries the
            // same item.
            retryHandler.sendEmptyMessageDelayed(0, 10000);
            return;
        }
        if (groupIndex < 0 || groupIndex >= adPlan.getGroupCount()) {
            return;
        }
        AdGroup currentGroup = adPlan.getGroup(groupIndex);
        // The index moves before the bounds check, so a failure on the last item ends the chain:
        // with three items, failures at 0, 1 and 2 lead to index 3, which returns and leaves the
        // container empty.
        itemIndex++;
        if (itemIndex < 0 || itemIndex >= currentGroup.getItemCount()) {
            return;
        }
        AdItem currentItem = currentGroup.getItem(itemIndex);

        // Platform names match ignoring case; any other name loads nothing and no later item is
        // tried.
        if (currentItem.getPlatform().equalsIgnoreCase("facebook")) {
            loadFacebookAd(currentItem.getAdUnitId());
        } else if (currentItem.getPlatform().equalsIgnoreCase("admob")) {
            loadAdmobAd(currentItem.getAdUnitId());
        } else if (currentItem.getPlatform().equalsIgnoreCase("adtiming")) {
            loadAdtAd(currentItem.getAdUnitId());
        }
    }

    private void loadFacebookAd(String placementId) {
        this.fbAdView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        AdListener listener = new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                // Ad error callback
                Logger.log("load banner ad failed" + error.getErrorCode() + error.getErrorMessage());
                // Moves on to the next item; loadNextAd destroys this view first.
                loadNextAd();
            }
            @Override public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Logger.log("load banner ad ok");
                // Clearing first keeps a single banner in the container.
                adContainer.removeAllViews();
                adContainer.addView(fbAdView);
            }
            @Override public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Logger.onAdClicked(context);
            }
            @Override public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fbAdView.setAdListener(listener);
        Logger.log("start load banner ad:" + placementId);
        fbAdView.loadAd();
    }

    private  void loadAdmobAd(String unit) {
        admobAdView = new com.google.android.gms.ads.AdView(context);
        admobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobAdView.setAdUnitId(unit);
        admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override public void onAdLoaded() {
                Logger.log("load admob banner ok");
                adContainer.removeAllViews();
                adContainer.addView(admobAdView);
            }
            @Override public void onAdFailedToLoad(int errorCode) {
                Logger.log("load admob banner failed:" + errorCode);
                loadNextAd();
            }
            @Override public void onAdOpened() {
                Logger.onAdClicked(context);
            }
            @Override public void onAdLeftApplication() { }
            @Override public void onAdClosed() { }
        });
        Logger.log("start load banner ad: " + unit);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
    }

    private void loadAdtAd(final String adId) {
        // BannerAd is only built once AdManager reports it is initialized; an init error is only
        // logged and ends the chain for this load.
        if (AdManager.getInstance().isInitialized()) {
            showAdtAd(adId);
        } else {
            AdManager.getInstance().init(context, new AdInitCallback(){
                @Override
                public void onSuccess() {
                    showAdtAd(adId);
                }
                @Override
                public void onError(String error) {
                    Logger.log("banner: init adt error:" + error);
                }
            });
        }
    }

    final void showAdtAd(final String adId) {
        // The context must be an Activity here, since it is cast for BannerAd.
        adtBannerAd = new BannerAd((Activity) context, adId,
            new BannerAdListener() {
                @Override public void onAdReady(View adView) {
                    Logger.log("load adt banner ok");
                    FrameLayout.LayoutParams layoutParams = new FrameLayout
                        .LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                         FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    adContainer.removeAllViews();
                    adContainer.addView(adView, layoutParams);
                }
                @Override public void onAdClicked() { }
                @Override public void onAdFailed(String error) {
                    Logger.log("load adt banner fail:" + error);
                    loadNextAd();
                }
            }
        );
        Logger.log("start load adt banner" + adId);
        adtBannerAd.loadAd();
    }

    /**
     * Off the window the banner is done: no retry is left, the ad views are destroyed and no later
     * failure loads another item.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        paused = true;
        retryHandler.removeCallbacksAndMessages(null);
        // While paused, this only destroys the Facebook and AdMob views.
        loadNextAd();
        // loadNextAd does not touch the adtiming banner, so it is destroyed here.
        if (adtBannerAd != null) {
            adtBannerAd.destroy();
        }
    }

    /**
     * Built on the thread that creates the view, so retries run there; the message code is
     * ignored.
     */
    Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadNextAd();
        }
    };
}
