/*
 * Setup and retrieval share two static maps guarded by the class lock; the take methods remove
 * what they return, so each ad is handed out once. The SDK key and each placement's settings are
 * both read under the params key "7".
 */
package com.pelderix.ads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Starts AppLovin and preloads each enabled placement. Loaded interstitials wait in a FIFO queue
 * for each zone id until dequeueAd takes them; a preloaded rewarded ad waits until
 * takeRewardedAd takes it.
 */
public class AppLovinAdapter {
    /**
     * Maps zone id to its loaded interstitials; a queue is created on the first ad for a zone and
     * stays in the map even once drained.
     */
    private static final Map<String, Queue<AppLovinAd>> adCache = new HashMap<>();
    /**
     * Holds at most one rewarded ad per zone id; a later preload for the same zone replaces the
     * earlier one.
     */
    private static final Map<String, AppLovinIncentivizedInterstitial> rewardedAds = new HashMap<>();
    public static void init(Context context, ShellConfig shellConfig) {
        Logger.log("init Applovin");
        AppLovinSdk sdk = AppLovinSdk.getInstance((String) shellConfig.getParams().get("7"), new AppLovinSdkSettings(context.getApplicationContext()), context.getApplicationContext());
        if (sdk == null) {
            Logger.log("empty lovin");
            return;
        }
        sdk.initializeSdk();
        for (AdPlacement config : shellConfig.getPlacements().values()) {
            PlacementInfo info = (PlacementInfo) config.getParams().get("7");
            // A status of 0 disables the placement; any other value preloads it.
            if (info != null && info.getStatus() != 0) {
                Logger.log("placementId:" + config.getPlacementId() + "---type:" + config.getType());
                AppLovinIncentivizedInterstitial inter = AppLovinIncentivizedInterstitial.create(info.getZoneId(), sdk);
                // type 2: rewarded video
                if (config.getType() == 2) {
                    inter.preload(null);
                    // Stored as soon as preload is called, without waiting for any load callback.
                    putRewardedAd(inter);
                    Logger.log("applovin preload video");
                }
                // type 4: interstitial
                if (config.getType() == 4) {
                    Logger.log("applovin preload INTERSTITIAL");
                    sdk.getAdService().loadNextAdForZoneId(info.getZoneId(), new AppLovinAdReceiver(info));
                }
            }
        }
    }

    /**
     * Called from AppLovinAdReceiver; synchronized with dequeueAd so ads for the same zone are
     * served in arrival order.
     */
    static synchronized void enqueueAd(AppLovinAd ad, String zoneId) {
        Queue<AppLovinAd> pool = adCache.get(zoneId);
        if (pool == null) {
            pool = new LinkedList<>();
            adCache.put(zoneId, pool);
        }
        pool.offer(ad);
    }

    static synchronized void putRewardedAd(AppLovinIncentivizedInterstitial ad) {
        rewardedAds.put(ad.getZoneId(), ad);
    }

    /**
     * The rewarded ad preloaded for the zone, once, or null.
     */
    static synchronized AppLovinIncentivizedInterstitial takeRewardedAd(String zoneId) {
        return rewardedAds.remove(zoneId);
    }

    /**
     * Removes and returns the oldest queued ad for the zone, or null when none has loaded or all
     * were taken; no new load is started here.
     */
    public static synchronized AppLovinAd dequeueAd(String zoneId) {
        Queue<AppLovinAd> pool = adCache.get(zoneId);
        if (pool == null || pool.isEmpty()) {
            return null;
        }
        return pool.poll();
    }
}
