/*
 * Shows an exit screen that places one native ad from Facebook, AdMob or the "adtiming" platform
 * into a container and hides the default layout, which has its own exit button. onCreate uses the
 * ad that ExitAdLoader has preloaded when it is ready and its type matches; otherwise loadNextAd
 * walks the items of the ad config. Each platform's load error calls loadNextAd again, so items
 * are tried one after another until one loads or the group runs out. Every show path first
 * inflates and looks up the ad views in setupAdViews, then binds the ad's texts, registers the
 * views with the platform and reports a show event. The exit buttons end in closeAd.
 */
package com.t.tvk.hwg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdView;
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
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.t.base.util.Prefs;
import com.t.tvk.hwg.Views.LuckyDrawDialog;
import com.t.tvk.hwg.ads.ExitAdLoader;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdGroup;
import com.t.tvk.hwg.config.AdItem;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;
import com.t.tvk.hwg.promo.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TSExitActivity extends Activity{

    private Context context;
    private TextView defaultExitButton;
    private TextView exitButton, openButton;
    private FrameLayout adContainer;
    private RelativeLayout defaultLayout;
    /**
     * Layout inflated by setupAdViews; the AdMob and adt paths move it inside their platform's ad
     * view, while the Facebook path leaves it directly in adContainer.
     */
    private View adView;
    private AdConfig adConfig;

    private com.facebook.ads.MediaView fbMediaView;
    private com.facebook.ads.AdIconView fbIconView;
    /**
     * Set only by loadFacebookAd, and closeAd destroys it; a preloaded Facebook ad shown from
     * onCreate is not stored here.
     */
    NativeAd fbNativeAd;
    private NativeAdLayout fbNativeLayout;

    private com.google.android.gms.ads.formats.MediaView admobMediaView;
    private ImageView iconView;

    private com.norlanex.mdt.nativead.AdIconView adtIconView;
    private com.norlanex.mdt.nativead.MediaView adtMediaView;
    com.norlanex.mdt.nativead.NativeAd adtNativeAd = null;

    private TextView titleView;
    private TextView descView;

    private TextView sponsoredView;
    private TextView socialView;

    private LinearLayout choicesContainer;

    private FrameLayout adFrame;

    /**
     * Index of the config group that loadNextAd reads; this class reads it but never changes it,
     * so items always come from the first group.
     */
    private int retryCount = 0;
    /**
     * Item index within the group; it starts at -1 because loadNextAd increments before reading,
     * so the first call uses item 0.
     */
    private int adIndex = -1;

    /**
     * Stats event names, one request, loaded and error event per platform, reported around each
     * load call.
     */
    private final String eventRequestFb = "exit_ad_request_fb";
    private final String eventLoadedFb = "exit_ad_loaded_fb";
    private final String eventLoadErrorFb = "exit_ad_load_error_fb";

    private final String eventRequestAdmob= "exit_ad_request_admob";
    private final String eventLoadedAdmob= "exit_ad_loaded_admob";
    private final String eventLoadErrorAdmob = "exit_ad_load_error_admob";

    private final String eventRequestAdt = "exit_ad_request_adt";
    private final String eventLoadedAdt = "exit_ad_loaded_adt";
    private final String eventLoadErrorAdt = "exit_ad_load_error_adt";

    private final String eventShow = "exit_ad_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this, "activity_cdtscdexit"));

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

        defaultExitButton = (TextView)findViewById(ResUtil.getViewId(context,"cdts_exit_default_exit"));
        defaultExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        // Can be null; loadNextAd then returns at once, and the Facebook and adt show paths skip
        // the click-area rules.
        adConfig = AdManager.getInstance().getConfig(AdKeys.EXIT_AD);

        Logger.logPlacement(context, AdKeys.EXIT_AD);

        // Use a preloaded ad if one is ready, otherwise load from the configured groups
        if (ExitAdLoader.isReady()) {
            // Ad type codes: 0 is Facebook, 1 is AdMob, 2 is adt; the adt case also needs the ad
            // info used for its texts.
            if ((ExitAdLoader.getAdType() == 0) && ExitAdLoader.getFacebookAd() != null) {
                showFacebookAd(ExitAdLoader.getFacebookAd());
            } else if ((ExitAdLoader.getAdType() == 1) && ExitAdLoader.getUnifiedAd() != null) {
                showAdmobAd(context, ExitAdLoader.getUnifiedAd());
            } else if ((ExitAdLoader.getAdType() == 2) && ExitAdLoader.getAdtInfo() != null && ExitAdLoader.getAdtAd() != null) {
                showAdtAd(context, ExitAdLoader.getAdtAd(), ExitAdLoader.getAdtInfo());
            } else {
                // Ready, but the type and the stored ad don't match, for example type 1 with no
                // unified ad, so a fresh load starts instead.
                loadNextAd();
            }
        } else {
            loadNextAd();
        }

        // The dialog shows only when the launching intent asks for it and the stored preference
        // flag is still false.
        boolean isLuckyDraw = getIntent().getBooleanExtra("isLuckDraw", false);

        if (isLuckyDraw) {
            if (!Prefs.getBoolean(this, "cdts_lucky_create_shortcut", false)) {

                LuckyDrawDialog d = new LuckyDrawDialog(this);
                d.show();

                StatsReporter.reportEvent("interactive_dialog_show");
            }
        }
    }

    /**
     * Picks the next item of the current group and starts a load on its platform; the platform
     * callbacks either show the ad or call back here on error.
     */
    final void loadNextAd() {
        if (adConfig == null || retryCount < 0 || retryCount >= adConfig.getGroupCount()) {
            return;
        }

        AdGroup adGroup = adConfig.getGroup(retryCount);

        // Example with a three-item group: successive calls load items 0, 1 and 2, and a fourth
        // call finds index 3 out of range and returns, leaving the default layout on screen.
        adIndex++;

        if (adIndex < 0 || adIndex >= adGroup.getItemCount()) {
            return;
        }

        AdItem ad = adGroup.getItem(adIndex);

        // Platform names match without regard to case; an item with any other platform starts no
        // load, so no callback moves on to a further item.
        if (ad.getPlatform().equalsIgnoreCase("facebook")) {
            loadFacebookAd(ad.getAdUnitId());
        } else if (ad.getPlatform().equalsIgnoreCase("admob")) {
            loadAdmobAd(ad.getAdUnitId());
        } else if (ad.getPlatform().equalsIgnoreCase("adtiming")) {
            loadAdtAd(ad.getAdUnitId());
        }
    }

    /**
     * Inflates the ad layout into adContainer and fills every view field, so it must run before
     * any show method binds texts. The Facebook layout carries a NativeAdLayout that is later
     * passed to AdOptionsView.
     */
    private void setupAdViews(boolean isFacebook) {
        defaultLayout = (RelativeLayout)findViewById(ResUtil.getViewId(context,"cdts_exit_default_re"));

        adContainer = (FrameLayout)findViewById(ResUtil.getViewId(context,"cdts_exit_ad_container"));

        if (isFacebook) {
            // Inflated with no parent so the view can be added to adContainer here and, on the
            // other paths, moved into a platform ad view.
            adView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context,"cdts_exit_ad_view_fb"), null);
            fbNativeLayout = (NativeAdLayout)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_root_fl_fb"));

            adContainer.addView(adView);
        } else {
            // The non-Facebook layout fills the container through explicit MATCH_PARENT params,
            // since it was inflated without a parent to supply them.
            adView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context,"cdts_exit_ad_view"), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(params);
            adContainer.addView(adView);
        }

        adContainer.setVisibility(View.VISIBLE);

        // All lookups search the newly inflated adView, not the activity layout.
        adFrame = (FrameLayout)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_fr"));

        admobMediaView = (com.google.android.gms.ads.formats.MediaView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_image"));
        iconView = (ImageView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_icon"));

        titleView = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_title"));
        descView = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_desc"));
        openButton = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_open"));
        exitButton = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_exit"));

        adtMediaView = (com.norlanex.mdt.nativead.MediaView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_mediaview"));
        adtIconView = (com.norlanex.mdt.nativead.AdIconView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_adt_iconview"));

        fbMediaView = (com.facebook.ads.MediaView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_fb_mediaview"));
        fbIconView = (com.facebook.ads.AdIconView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_fb_iconview"));

        sponsoredView = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_sponsored"));
        socialView = (TextView)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_social"));

        choicesContainer = (LinearLayout)adView.findViewById(ResUtil.getViewId(context,"cdts_exit_ad_fb_choices_container"));

        // The exit button inside the ad layout closes exactly as the default exit button does.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
    }

    private void loadFacebookAd(String adId) {
        // The ad is kept in a field so the loaded callback can show it and closeAd can destroy it.
        fbNativeAd = new NativeAd(context, adId);
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("load exit ad err code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());

                JSONObject params = new JSONObject();
                try {
                    params.put("code", adError.getErrorCode());
                    params.put("msg", adError.getErrorMessage());
                }catch (JSONException e){
                    e.printStackTrace();
                }

                StatsReporter.reportEventWithExtra(eventLoadErrorFb, params);

                // On failure the error code and message are reported, then the next configured
                // item is tried.
                loadNextAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("load exit ad ready");

                StatsReporter.reportEvent(eventLoadedFb);

                showFacebookAd(fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.onAdClicked(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        StatsReporter.reportEvent(eventRequestFb);

        Logger.log("start load exit ad: " + adId);
        // The request event is reported before loading; the flag asks the SDK to cache all media
        // before reporting the ad as loaded.
        fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadAdmobAd(String adId) {
        // A unified native ad goes straight to showAdmobAd once loaded; a load failure reports the
        // error code and calls loadNextAd.
        AdLoader adLoader = new AdLoader.Builder(context, adId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Logger.log("load exit admob ad ready");

                        StatsReporter.reportEvent(eventLoadedAdmob);

                        showAdmobAd(context, unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.log("load exit ad err code:", errorCode);

                        JSONObject params = new JSONObject();
                        try {
                            params.put("code", errorCode);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        StatsReporter.reportEventWithExtra(eventLoadErrorAdmob, params);

                        loadNextAd();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    // For AdMob the click is counted when the ad opens, not in onAdClicked.
                    @Override
                    public void onAdOpened() {
                        Logger.onAdClicked(context);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        Logger.log("start load exit ad:", adId);

        StatsReporter.reportEvent(eventRequestAdmob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showFacebookAd(NativeAd ad) {
        // Facebook path: the inflated layout stays directly in adContainer and
        // registerViewForInteraction ties the views to the ad.
        setupAdViews(true);

        titleView.setText(ad.getAdvertiserName());
        descView.setText(ad.getAdBodyText());
        openButton.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.GONE);
        openButton.setText(ad.getAdCallToAction());

        sponsoredView.setText(ad.getSponsoredTranslation());
        socialView.setText(ad.getAdSocialContext());

        fbMediaView.setVisibility(View.VISIBLE);
        fbIconView.setVisibility(View.VISIBLE);

        // The ad choices view is built against the NativeAdLayout from the Facebook layout, and
        // the container is cleared first so only one is shown.
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, fbNativeLayout);

        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        // Example: with title and icon clickable, description not, media clickable and only-CTA
        // off, the clickable list is title, icon, media and the open button; with only-CTA on it
        // is media and the open button.
        if (adConfig != null && !adConfig.isOnlyCtaClickable()) {
            if (adConfig.isTitleClickable()) {
                clickableViews.add(titleView);
            }

            if (adConfig.isDescClickable()) {
                clickableViews.add(descView);
            }

            if (adConfig.isIconClickable()) {
                clickableViews.add(fbIconView);
            }
        }

        if (adConfig != null && adConfig.isMediaClickable()) {
            clickableViews.add(fbMediaView);
        }

        // The call-to-action button is always clickable, whatever the config says.
        clickableViews.add(openButton);

        // The ad is registered only after every text is bound and the clickable list is complete.
        ad.registerViewForInteraction(adView, fbMediaView, fbIconView, clickableViews);

        // The default layout is hidden only now, once the ad views are filled.
        adFrame.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);

        Logger.log("exit ad show");

        StatsReporter.reportEvent(eventShow);
    }

    final void showAdmobAd(Context context, UnifiedNativeAd ad) {
        // AdMob path: the inflated layout is wrapped in a UnifiedNativeAdView, which in turn is
        // added to adContainer.
        setupAdViews(false);

        // This local shadows the adView field; the field, written as this.adView, is the inflated
        // layout.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);

        if (titleView != null) {
            titleView.setText(ad.getHeadline());
        }

        if (descView != null) {
            descView.setText(ad.getBody());
        }

        if (openButton != null) {
            openButton.setText(ad.getCallToAction());
        }

        // The icon is set only when the ad has one with a drawable; otherwise the icon view keeps
        // whatever the layout gave it.
        if (iconView != null && ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
        }

        admobMediaView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        adView.setMediaView(admobMediaView);

        adView.setIconView(iconView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        adView.setCallToActionView(openButton);

        // setupAdViews already put the layout into adContainer, and Android will not add a view
        // that still has a parent, so the container is emptied before the layout moves into the
        // wrapper.
        if (this.adView.getParent() != null) {
            ((FrameLayout)this.adView.getParent()).removeAllViews();
        }

        // setNativeAd is called after the asset views are set and the layout is attached.
        adView.addView(this.adView);
        adView.setNativeAd(ad);

        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);

        Logger.log("exit ad show");

        StatsReporter.reportEvent(eventShow);
    }

    private void loadAdtAd(final String placementId) {
        // The listener shows the ad when it is ready and tries the next item when it fails.
        adtNativeAd = new com.norlanex.mdt.nativead.NativeAd((Activity)context, placementId, new com.norlanex.mdt.nativead.NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // A ready callback with null info neither shows anything nor moves on to the next
                // item.
                if (adInfo != null) {

                    Logger.log("load adt exit ad ready");
                    StatsReporter.reportEvent(eventLoadedAdt);

                    showAdtAd(context, adtNativeAd, adInfo);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.onAdClicked(context);
            }

            @Override
            public void onAdFailed(String error) {
                Logger.log("load adt exit ad failed:", error);

                JSONObject params = new JSONObject();
                try {
                    params.put("code", error);
                }catch (JSONException e){
                    e.printStackTrace();
                }

                StatsReporter.reportEventWithExtra(eventLoadErrorAdt, params);

                // The failure text is sent as the code field of the error event.
                loadNextAd();
            }
        });

        Logger.log("start load adt exit", placementId);

        StatsReporter.reportEvent(eventRequestAdt);
        adtNativeAd.loadAd();
    }

    final void showAdtAd(Context context,com.norlanex.mdt.nativead.NativeAd nativeAd, AdInfo info) {
        // adt path: the inflated layout goes into a NativeAdView; title and description are handed
        // to that view only when the config allows them as click areas.
        setupAdViews(false);

        adtMediaView.setVisibility(View.VISIBLE);
        adtIconView.setVisibility(View.VISIBLE);

        NativeAdView adtNativeAdView = new NativeAdView(context);
        titleView.setText(info.getTitle());
        descView.setText(info.getDesc());
        openButton.setText(info.getCallToActionText());

        List<View> clickableViews = new ArrayList<>();
        if (adConfig != null && !adConfig.isOnlyCtaClickable()) {
            if (adConfig.isTitleClickable()) {
                adtNativeAdView.setTitleView(titleView);
            }

            if (adConfig.isDescClickable()) {
                adtNativeAdView.setDescView(descView);
            }
        }

        adtNativeAdView.setAdIconView(adtIconView);
        adtNativeAdView.setMediaView(adtMediaView);
        adtNativeAdView.setCallToActionView(openButton);

        // The layout is detached from adContainer for the same reason as in the AdMob path, before
        // it is added to the adt ad view.
        if (this.adView.getParent() != null) {
            ((FrameLayout)this.adView.getParent()).removeAllViews();
        }

        adtNativeAdView.addView(this.adView);

        adContainer.addView(adtNativeAdView);
        adContainer.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);

        // The ad is registered only after its view has been attached to adContainer.
        nativeAd.registerNativeAdView(adtNativeAdView);

        Logger.log("exit ad show");

        StatsReporter.reportEvent(eventShow);
    }

    /**
     * Only the Facebook ad is destroyed here. Logger.onExit runs before finish, and result 9 tells
     * the camera screen to close too, so the app is left.
     */
    final void closeAd() {
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
        }

        Logger.onExit();

        setResult(9);
        finish();
    }

    /**
     * Back finishes without destroying the ad, calling Logger.onExit or setting result 9; only the
     * exit buttons do those, so back returns to the camera screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
