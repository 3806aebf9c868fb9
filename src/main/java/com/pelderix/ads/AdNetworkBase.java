package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the video and rewarded adapters: one network's ad for one placement. Results go to the
 * adapter's AdCallback.
 */
public abstract class AdNetworkBase {

    public abstract void loadAd(Activity activity);

    public abstract void showAd(Activity activity);

    public abstract boolean isReady(String placementId);

    /**
     * Runs after the ad has closed: releases the network's ad object and hides the danmaku.
     */
    public abstract void destroy(Context context);

    /**
     * The network id: "0" adt, "1" AdMob, "2" Facebook, "3" Unity, "4" Vungle, "6" AdColony,
     * "7" AppLovin, "8" MoPub, "10" Tapjoy, "11" Chartboost.
     */
    public abstract String getAdType();
}
