/*
 * Shows one native ad, already held by AdsFacade, as a full-screen popup with a delayed close
 * button. onCreate reads the config and ad type from AdsFacade and picks the layout for type 0, 1
 * or 2; setupAdViews looks up that layout's views and turns the config's delays into 100 ms ticks;
 * showAd binds the ad for that type and starts the timers. countdownHandler runs three message
 * chains on the main thread: what 0 makes the close button clickable when its ticks run out, what
 * 1 counts down the back key block, and what 2 shows the seconds on the close button. onKeyDown
 * reads the back key countdown and config to swallow keys, and onDestroy drops queued ticks.
 */
package com.t.tvk.hwg.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.t.base.util.DisplayUtils;
import com.t.tvk.hwg.ads.AdsFacade;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class TSNativeActivity extends Activity {

    Context context;
    private AdIconView fbIconView;
    com.t.tvk.hwg.config.AdConfig adPlan;
    private LinearLayout choicesContainer;
    private NativeAdLayout fbLayout;
    private TextView descView;
    private TextView ctaView;
    private TextView titleView;
    TextView closeView;
    private com.facebook.ads.MediaView fbMediaView;
    private com.google.android.gms.ads.formats.MediaView admobMediaView;
    private com.norlanex.mdt.nativead.MediaView adtMediaView;
    private ImageView iconView;
    private FrameLayout rootView;
    private com.norlanex.mdt.nativead.AdIconView adtIconView;
    private TextView sponsoredView;
    private TextView socialView;
    private FrameLayout adContainer;
    /**
     * Ticks of 100 ms left before the close button takes clicks, set from the config's close
     * delay.
     */
    int closeCountdown = 0;
    /**
     * Ticks of 100 ms left during which onKeyDown swallows keys.
     */
    int backKeyCountdown = 0;
    /**
     * Seconds shown on the close button before it turns into the close icon.
     */
    int closeSeconds = 3;

    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick lowers the count and queues the next one 100 ms later; the tick that
                // finds zero enables the close button, so a count of 15 enables it after about 1.5
                // s.
                if (closeCountdown <= 0) {
                    try {
                        closeView.setClickable(true);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    closeCountdown--;
                    countdownHandler.sendEmptyMessageDelayed(0, 100);
                }
            } else if (msg.what == 1) {
                if (backKeyCountdown <= 0) {
                    backKeyCountdown = 0;
                } else {
                    backKeyCountdown--;
                    countdownHandler.sendEmptyMessageDelayed(1, 100);
                }
            } else if (msg.what == 2) {
                // Independent of what 0: with a count of 3 the button shows 2 after one second, 1
                // after two, and the close icon after three, even if a zero close delay already
                // made it clickable.
                closeSeconds--;
                if (closeSeconds <= 0) {
                    if (null != closeView && null != context) {
                        try {
                            closeView.setText("");
                            closeView.setBackgroundResource(ResUtil.getDrawableId(context, "cdts_ad_close"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Drops any other queued seconds tick so the icon is set only once.
                    countdownHandler.removeMessages(2);
                } else {
                    if (null != closeView) {
                        closeView.setText(closeSeconds +"");
                    }
                    countdownHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;

        AdsFacade.attach(this);

        // Without a config there is nothing to show, so the popup closes at once.
        adPlan = AdsFacade.getConfig();
        if (null == adPlan) {
            finish();
            return;
        } else {
            // Type 0 is Facebook, 1 AdMob and 2 adtiming, matching the layouts and bind methods;
            // any other value closes the popup.
            int adType = AdsFacade.getAdType();
            if (adType == 0) {
                setContentView(ResUtil.getLayoutId(this, "cdts_popview_fb"));
            } else if (adType == 1) {
                setContentView(ResUtil.getLayoutId(this, "cdts_popview_admob"));
            }else if (adType == 2) {
                setContentView(ResUtil.getLayoutId(this, "cdts_popview_adt"));
            } else {
                finish();
                return;
            }
            // The layout must be set before setupAdViews looks up its views, and setupAdViews must
            // run before showAd, whose bind methods use those fields.
            setupAdViews(this, adType);
            showAd(this, adType);
        }
    }

    public void setupAdViews(Context context, int adType) {
        if (null != adPlan) {
            // Delays in milliseconds become 100 ms ticks by integer division, so 250 ms gives 2
            // ticks, about 200 ms.
            closeCountdown = adPlan.getCloseDelay() / 100;
            backKeyCountdown = adPlan.getBackKeyDelay() / 100;
        }
        Logger.log("back key time:" + backKeyCountdown);
        if (adType == 0) {
            rootView = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_root"));
            adContainer = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_fl"));
            iconView = findViewById(ResUtil.getViewId(context, "cdts_ad_icon"));
            titleView = findViewById(ResUtil.getViewId(context, "cdts_ad_title"));
            descView = findViewById(ResUtil.getViewId(context, "cdts_ad_desc"));
            ctaView = findViewById(ResUtil.getViewId(context, "cdts_ad_open"));
            closeView = findViewById(ResUtil.getViewId(context, "cdts_ad_close"));
            fbMediaView = findViewById(ResUtil.getViewId(context, "cdts_ad_fb_mediaview"));
            fbIconView = findViewById(ResUtil.getViewId(context, "cdts_ad_fb_icon"));
            sponsoredView = findViewById(ResUtil.getViewId(context, "cdts_ad_sponsored"));
            socialView = findViewById(ResUtil.getViewId(context, "cdts_ad_social"));
            choicesContainer = findViewById(ResUtil.getViewId(context, "cdts_ad_fb_choices_container"));
            fbLayout = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_fb_root"));

        } else if (adType == 1) {
            rootView = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_root"));
            adContainer = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_fl"));
            iconView = findViewById(ResUtil.getViewId(context, "cdts_ad_icon"));
            admobMediaView = findViewById(ResUtil.getViewId(context, "cdts_ad_image"));
            titleView = findViewById(ResUtil.getViewId(context, "cdts_ad_title"));
            descView = findViewById(ResUtil.getViewId(context, "cdts_ad_desc"));
            ctaView = findViewById(ResUtil.getViewId(context, "cdts_ad_open"));
            closeView = findViewById(ResUtil.getViewId(context, "cdts_ad_close"));
        } else if (adType == 2) {
            rootView = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_root"));
            adContainer = findViewById(ResUtil.getViewId(context, "cdts_popview_ad_fl"));
            adtIconView = findViewById(ResUtil.getViewId(context, "cdts_ad_icon"));
            titleView = findViewById(ResUtil.getViewId(context, "cdts_ad_title"));
            descView = findViewById(ResUtil.getViewId(context, "cdts_ad_desc"));
            ctaView = findViewById(ResUtil.getViewId(context, "cdts_ad_open"));
            closeView = findViewById(ResUtil.getViewId(context, "cdts_ad_close"));
            adtMediaView = findViewById(ResUtil.getViewId(context, "cdts_ad_mediaview"));
        }
        if (null != adPlan && adPlan.isBigCloseButton()) {
            // A big close button is forced to 35 dp square; this needs closeView to already have
            // layout params from the layout.
            ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
            closeParams.height = DisplayUtils.dpToPx(context, 35);
            closeParams.width = DisplayUtils.dpToPx(context, 35);
            closeView.setLayoutParams(closeParams);
        }
        closeView.setClickable(false);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) TSNativeActivity.this.context).finish();
            }
        });
    }

    public void showAd(Context context, int adType) {
        if (adType == 0) {
            bindFacebookAd(context, AdsFacade.getFacebookAd());
        } else if (adType == 1) {
            bindAdmobAd(context, AdsFacade.getUnifiedAd());
        } else if (adType == 2) {
            bindAdtAd(context, AdsFacade.getAdtAd(), AdsFacade.getAdtInfo());
        } else {
            return;
        }
        // Both tick chains start at once; the first message of each checks its count before
        // lowering it.
        countdownHandler.sendEmptyMessage(0);
        countdownHandler.sendEmptyMessage(1);
        closeSeconds = 3;
        if (null != closeView) {
            // setOnClickListener in setupAdViews made the button clickable again, so it is turned
            // off here until the what 0 chain enables it.
            closeView.setClickable(false);
        }
        // The seconds display first changes one second after the ad is bound.
        countdownHandler.sendEmptyMessageDelayed(2, 1000);
    }

    private void bindFacebookAd(Context context, NativeAd fbAd) {
        // With no ad loaded, return to idle, report the event and close the popup.
        if (null == fbAd) {
            Logger.log("null == mNativeAd");
            com.t.tvk.hwg.promo.StatsReporter.reportEvent("null == mNativeAd");
            AdsFacade.setLoadState(0);
            finish();
            return;
        }

        // 将广告和插图视图添加到视图中
        titleView.setText(fbAd.getAdvertiserName());
        descView.setText(fbAd.getAdBodyText());
        ctaView.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ctaView.setText(fbAd.getAdCallToAction());
        sponsoredView.setText(fbAd.getSponsoredTranslation());
        socialView.setText(fbAd.getAdSocialContext());

        // The ad options view goes first in a freshly cleared choices container.
        AdOptionsView adOptionsView = new AdOptionsView(context, fbAd, fbLayout);

        choicesContainer.removeAllViews();
        choicesContainer.addView(adOptionsView, 0);
        List<View> clickableViews = new ArrayList<>();
        // With no config or a CTA-only config, the icon, title and description stay out of the
        // clickable list; otherwise each joins only if its flag is set.
        if (null == adPlan || adPlan.isOnlyCtaClickable()) {
        } else {
            if (adPlan.isIconClickable()) {
                clickableViews.add(fbIconView);
            }
            if (adPlan.isTitleClickable()) {
                clickableViews.add(titleView);
            }
            if (adPlan.isDescClickable()) {
                clickableViews.add(descView);
            }
        }
        // The media view is added only when a config says so; with no config it stays unclickable.
        if ((null != adPlan && adPlan.isMediaClickable())) {
            clickableViews.add(fbMediaView);
        }
        // The CTA is always clickable; for example, icon, title and media flags set without
        // CTA-only give icon, title, media and CTA.
        clickableViews.add(ctaView);

        // Only the views in clickableViews react to clicks; the media and icon views are handed
        // over for the SDK to fill.
        fbAd.registerViewForInteraction(findViewById(ResUtil.getViewId(this, "cdts_popview_ad_fb_root")), fbMediaView, fbIconView, clickableViews);
    }

    private void bindAdmobAd(Context context, UnifiedNativeAd unifiedNativeAd) {
        if (null == unifiedNativeAd) {
            Logger.log("null == admobAd");
            com.t.tvk.hwg.promo.StatsReporter.reportEvent("null == admobAd");
            AdsFacade.setLoadState(0);
            finish();
            return;
        }
        // AdMob expects the asset views to sit inside the UnifiedNativeAdView, so the container
        // holding them is moved into this wrapper below.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        if (null != titleView) {
            titleView.setText(unifiedNativeAd.getHeadline());
        }
        if (null != descView) {
            descView.setText(unifiedNativeAd.getBody());
        }
        if (null != ctaView) {
            ctaView.setText(unifiedNativeAd.getCallToAction());
        }
        // The icon image is set only when the ad carries an icon drawable.
        if (null != iconView && null != unifiedNativeAd.getIcon() &&
            null != unifiedNativeAd.getIcon().getDrawable()) {
            iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }
        adView.setMediaView(admobMediaView);
        adView.setIconView(iconView);
        adView.setHeadlineView(titleView);
        adView.setBodyView(descView);
        adView.setCallToActionView(ctaView);
        // detach the container from its current parent
        if (adContainer.getParent() != null) {
            ((FrameLayout) adContainer.getParent()).removeAllViews();
        }
        // The cast above requires the container's parent to be a FrameLayout, and its
        // removeAllViews clears any siblings too.
        adView.addView(adContainer);
        // The ad is attached after all asset views are set and the container is inside the
        // wrapper.
        adView.setNativeAd(unifiedNativeAd);
        rootView.addView(adView);
    }

    private void bindAdtAd(Context context, com.norlanex.mdt.nativead.NativeAd adNative, AdInfo adInfo) {
        if (null == adInfo || null == adNative) {
            AdsFacade.setLoadState(0);
            Logger.log("null == adInfo");
            com.t.tvk.hwg.promo.StatsReporter.reportEvent("null == adInfo");
            finish();
            return;
        }
        NativeAdView adView = new NativeAdView(context);
        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDesc());
        ctaView.setText(adInfo.getCallToActionText());
        // Title and description become ad views only if the config allows; icon, media and CTA are
        // always set.
        if (null == adPlan || adPlan.isOnlyCtaClickable()) {
        } else {
            if (adPlan.isTitleClickable()) {
                adView.setTitleView(titleView);
            }
            if (adPlan.isDescClickable()) {
                adView.setDescView(descView);
            }
        }
        adView.setAdIconView(adtIconView);
        adView.setMediaView(adtMediaView);
        adView.setCallToActionView(ctaView);
        // detach the container from its current parent
        if (adContainer.getParent() != null) {
            ((FrameLayout) adContainer.getParent()).removeAllViews();
        }
        adView.addView(adContainer);
        rootView.addView(adView);
        // Registration comes last, once the view holds the container and sits in rootView.
        adNative.registerNativeAdView(adView);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Returning false without calling super keeps the key from the activity's default
        // handling, so back does not close the popup while ticks remain or when the config
        // disables it.
        if (backKeyCountdown > 0) {
            return false;
        }
        if (null != adPlan && !adPlan.isBackKeyEnabled()) {
            return false;
        }
        return super.onKeyDown(code, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdsFacade.refresh();
        // Countdown ticks still queued would update the closed screen.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
