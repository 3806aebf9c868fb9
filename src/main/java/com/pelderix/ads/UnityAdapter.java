/*
 * Adapts the Unity Ads SDK to AdNetworkBase. loadAd initializes the SDK if needed and installs a
 * UnityListener that reports load, show, click and close events back through handler. showAd
 * installs a fresh listener and then shows the ad. isReady maps a configured placement to a Unity
 * placement id and asks the SDK.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class UnityAdapter extends AdNetworkBase {
    /**
     * handler and placementId are package-visible so UnityListener can filter events by placement
     * and forward them; handler may be null, and each use checks for that.
     */
    AdCallback handler;
    String placementId;
    private AdPlacement config;

    public UnityAdapter(AdPlacement config, String placementId, AdCallback handler) {
        this.handler = handler;
        this.config = config;
        this.placementId = placementId;
    }

    @Override
    public void loadAd(Activity activity) {
        // Without an activity, nothing is initialized, no listener is set and nothing is reported.
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // The listener and all callbacks get the application context, not the activity.
        final Context context = activity.getApplicationContext();

        UnityListener listener = new UnityListener(this, context);
        if (!UnityAds.isInitialized()) {
            // This local ShellConfig shadows the AdPlacement field; its value under key "3", the
            // key getAdType returns, is passed to UnityAds.initialize as the game id. With no
            // shell config the SDK stays uninitialized.
            ShellConfig config = AdConfigHelper.getShellConfig(context);
            if (config != null) {
                UnityAds.initialize(activity, config.getParams().get("3"), listener);
            }
        }

        // The listener is set even when the SDK was already initialized, so it replaces any
        // listener an earlier adapter installed.
        UnityAds.setListener(listener);

        // An already-ready placement is reported at once; otherwise the load is reported later by
        // the listener's onUnityAdsReady.
        if (UnityAds.isReady(placementId)){
            if(handler != null) {
                handler.onAdLoaded(context, this, placementId);
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }

        // Check if ready
        if(isReady(config.getPlacementId())) {
            // UnityAds has one listener, which a later load of another Unity ad may have taken.
            UnityAds.setListener(new UnityListener(this, activity.getApplicationContext()));
            // Show the ad
            UnityAds.show(activity, placementId);
        }
        else{
            Logger.log("unity show but not ready");
        }
    }

    @Override
    public boolean isReady(String pid) {
        // Maps a configured placement id to the Unity placement id stored under getAdType(); a
        // missing placement or entry means not ready.
        AdPlacement pc = AdConfigHelper.getPById(pid);
        if(pc == null) return false;

        PlacementInfo info = pc.getParams().get(getAdType());
        if(info == null) return false;

        return (UnityAds.isReady(info.getZoneId()));
    }

    @Override
    public void destroy(Context context) {
        // Only hides the Danmaku overlay; no Unity SDK state is released.
        Danmaku.hide();
    }

    @Override
    public String getAdType() {
        // This is the key for Unity entries in both placement params and shell config params.
        return "3";
    }


    public static Map<String, String> configMap = new HashMap<String, String>();
}
