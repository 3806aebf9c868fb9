/*
 * Adapts an AppLovin rewarded interstitial to the AdNetworkBase contract, with the other classes
 * in this package acting as its SDK listeners and reading its package-private fields. loadAd must
 * run before showAd: it builds the SDK and the ad object, and showAd only plays once isReady
 * reports a displayable ad. Load results reach the AdCallback from here or later from
 * AppLovinRewardLoadListener.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public class AppLovinRewardAdapter extends AdNetworkBase {

    private AppLovinSdk sdk;
    /**
     * Set only by loadAd; stays null until a load gets past the SDK checks, which keeps isReady
     * false.
     */
    AppLovinIncentivizedInterstitial incentivizedAd;
    AdCallback listener;
    boolean danmakuEnabled;
    AdPlacement adConfig;
    /**
     * Taken from the appId constructor argument and used as the AppLovin zone for create,
     * takeRewardedAd and failure callbacks.
     */
    String zoneId;

    public AppLovinRewardAdapter(AdPlacement config, String appId, boolean isDanmakuShowed,
                                 AdCallback listener) {
        this.listener = listener;
        danmakuEnabled = isDanmakuShowed;
        adConfig = config;
        zoneId = appId;
    }

    @Override
    public void loadAd(Activity activity) {
        if (null == activity) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // The isReady argument is ignored, so this only checks whether an ad from an earlier load
        // can still be displayed.
        boolean isFresh = isReady(zoneId);
        if (isFresh) {
            if (null != listener) {
                listener.onAdLoaded(activity, this, incentivizedAd.getZoneId());
            }
            return;
        }
        // look up the shell configuration.
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(activity);
        if (null == shellConfig) {
            if (null != listener) {
                // Both a missing shell config and a missing SDK report the same "2015" code.
                listener.onAdFailed(activity, this, "2015", zoneId);
            }
            Logger.debug("empty shellConfig");
            return;
        }
        // The SDK key is read from the network key map under "7", the same key getAdType
        // returns.
        sdk = AppLovinSdk.getInstance( (String) shellConfig.getParams().get("7"), new AppLovinSdkSettings(), activity.getApplicationContext() );
        if (null == sdk) {
            if (null != listener) {
                listener.onAdFailed(activity, this, "2015", zoneId);
            }
            Logger.debug("empty lovin");
            return;
        }
        // The zone's ad preloaded at start-up is taken once; otherwise each load that finds no
        // ready ad replaces incentivizedAd with a new object.
        incentivizedAd = AppLovinAdapter.takeRewardedAd(zoneId);
        if (incentivizedAd == null) {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
        } else if (incentivizedAd.isAdReadyToDisplay()) {
            if (null != listener) {
                listener.onAdLoaded(activity, this, zoneId);
            }
            return;
        }
        // Reached for a newly created ad or a taken one that is not yet ready; the load outcome
        // arrives asynchronously through the listener.
        incentivizedAd.preload(new AppLovinRewardLoadListener(this, activity));
    }

    @Override
    public void showAd(Activity activity) {
        if (null == activity) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // The placement id is ignored by isReady, so this depends only on the last loaded ad; when
        // not ready nothing is sent to the listener.
        if (isReady(adConfig.getPlacementId())) {
            incentivizedAd.show(activity, null //
                    , new VideoPlaybackListener(this, activity) //
                    , new AppLovinRewardDisplayListener(this) //
                    , new AppLovinRewardClickListener(this, activity));
        } else {
            Logger.debug("AppLovin show but not ready");
        }
    }


    @Override
    public boolean isReady(String pid) {
        if (null == sdk || null == incentivizedAd) return false;
        return incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public void destroy(Context context) {
        // Only the danmaku overlay is hidden; the ad object and SDK stay referenced.
        if (danmakuEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public String getAdType() {
        return "7";
    }
}
