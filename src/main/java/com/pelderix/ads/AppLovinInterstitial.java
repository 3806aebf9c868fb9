/*
 * Wraps the AppLovin SDK as an interstitial ad behind InterstitialAdBase. load resets state, reads
 * the SDK key from the shell config, and builds a dialog with click and display listeners. It then
 * either takes a preloaded ad from AppLovinAdapter's queue or asks the ad service for the zone,
 * and the result arrives in adReceived or failedToReceiveAd. show needs isReady, renders the
 * stored ad and clears the ready flag, so each loaded ad can be shown once. Failures reach the
 * listener as string codes.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public class AppLovinInterstitial extends InterstitialAdBase implements AppLovinAdLoadListener{
    String zoneId;
    boolean videoEnabled;
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitialDialog;
    private AppLovinAd loadedAd;
    AdPlacement config;
    InterstitialListener listener;
    private boolean adReady = false;

    public AppLovinInterstitial(AdPlacement config, String zoneId, InterstitialListener listener) {
        super(listener);
        this.listener = listener;
        this.config=config;
        this.zoneId=zoneId;
        this.videoEnabled = config.isDanmakuEnabled();
    }

    @Override
    public String getAdType() {
        return "7";
    }

    @Override
    public void load(final Context context) {
        // Both are cleared first so that a pending or failed load leaves isReady false, and show
        // cannot render an ad left from an earlier load.
        adReady = false;
        loadedAd = null;
        if(context==null){
            if (listener != null) {
                listener.onAdFailed(this, "2008");
            }
            Logger.debug("Applovin interstitialAd empty context");
            return;
        }
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
        if(shellConfig==null){
            if (listener != null) {
                listener.onAdFailed(this, "2009");
            }
            Logger.debug("empty shellConfig");
            return;
        }
        // The SDK key comes from the shell config's params map, and the cast assumes the entry
        // there is a String.
        sdk = AppLovinSdk.getInstance((String) shellConfig.getParams().get("7"), new AppLovinSdkSettings(context), context);
        if (sdk == null){
            if (listener != null) {
                listener.onAdFailed(this, "2009");
            }
            Logger.debug("empty Applovin interstitialAd");
            return;
        }
        // The dialog gets the application context, while both listeners keep the caller's context
        // for reporting and the overlay.
        interstitialDialog = AppLovinInterstitialAd.create(sdk, context.getApplicationContext());
        interstitialDialog.setAdClickListener(new ClickListener(this,context));
        interstitialDialog.setAdDisplayListener(new DisplayListener(this,context));

        AppLovinAdService adService=sdk.getAdService();
        // reuse an ad already preloaded for this zone, if any
        AppLovinAd preloadAd = AppLovinAdapter.dequeueAd(this.zoneId);
        // A dequeued ad goes through adReceived right away, so it passes the same zone check as an
        // ad loaded from the network.
        if(preloadAd != null){
            Logger.debug("has preloaded for applovin :" + zoneId);
            adReceived(preloadAd);
        }else
            adService.loadNextAdForZoneId(this.zoneId, this);
    }

    @Override
    public void show(Context context) {
        if (context == null){
            Logger.debug("Applovin-interstitialAd empty context");
            return;
        }
        if (!isReady()) {
            if (listener != null) {
                listener.onAdFailed(this, "2007");
            }
            Logger.debug("AppLovin not ready");
            return;
        }
        interstitialDialog.showAndRender(loadedAd);
        // Clearing the flag after rendering means a second show without a new load fails isReady
        // and reports "2007".
        adReady = false;
    }

    @Override
    public boolean isReady() {
        // All four checks are needed, because adReceived sets adReady before it validates the ad.
        return sdk != null && loadedAd != null && interstitialDialog!= null && adReady;
    }
    @Override
    public void destroy() {
        // The overlay is hidden only when the placement had it enabled, which matches how
        // DisplayListener shows it.
        if(!videoEnabled)return;
        Danmaku.hide();
    }


//interface AppLovinAdLoadListener
    @Override
    public void adReceived(AppLovinAd i) {
        // This flag is set even for an ad that is then rejected, but loadedAd stays null, so
        // isReady still returns false.
        adReady = true;
        Logger.debug("AppLovin-interstitialad-Loaded");
        // An ad is rejected when it is null or its zone differs from the requested one, for
        // example a queued ad from another zone; TextUtils.equals also copes with null zone ids.
        if(i==null|| !TextUtils.equals(this.zoneId,i.getZoneId())){
            Logger.debug("AppLovin-interstitialad-Loaded is not video");
            if (listener != null) {
                listener.onAdFailed(this, "2001");
            }
            return;
        }
        Logger.debug("AppLovin-interstitialad-Loaded video");
        loadedAd = i;
        if (listener == null) {
            return;
        }
        listener.onAdLoaded(this);
    }

    @Override
    public void failedToReceiveAd(int i) {
        // The SDK error code is only logged, and the listener gets the same "2001" as for a
        // rejected ad.
        Logger.debug("AppLovin-interstitial-failed to load with error code " + i);
        if (listener != null) {
            listener.onAdFailed(this, "2001");
        }
    }

}
