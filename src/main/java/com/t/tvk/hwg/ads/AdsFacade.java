/*
 * Static, synchronized entry points that forward each call to the NativeAdManager singleton, so
 * callers can load, query and release native ads without holding that instance themselves. Every
 * method locks on the AdsFacade class, which orders calls made through here against each other but
 * not against calls made to NativeAdManager directly. The platform-specific getters return
 * whatever the manager currently holds for Facebook, AdMob or adt.
 */
package com.t.tvk.hwg.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.nativead.AdInfo;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.t.tvk.hwg.Views.NativeAdManager;
import com.t.tvk.hwg.config.AdConfig;
import com.t.tvk.hwg.config.AdItem;

public class AdsFacade {

    public static synchronized void load(Context context, AdConfig config, AdItem adItem) {
        NativeAdManager.getInstance().load(context, config, adItem);
    }

    public static synchronized int getAdType() {
        return NativeAdManager.getInstance().getAdSource();
    }

    public static synchronized AdConfig getConfig() {
        return NativeAdManager.getInstance().getConfig();
    }

    public static synchronized NativeAd getFacebookAd() {
        return NativeAdManager.getInstance().getFbAd();
    }

    public static synchronized UnifiedNativeAd getUnifiedAd() {
        return NativeAdManager.getInstance().getAdmobAd();
    }

    public static synchronized com.norlanex.mdt.nativead.NativeAd getAdtAd() {
        return NativeAdManager.getInstance().getAdtAd();
    }

    public static synchronized AdInfo getAdtInfo() {
        return NativeAdManager.getInstance().getAdtInfo();
    }

    public static synchronized void setLoadState(int state) {
        NativeAdManager.getInstance().setLoadState(state);
    }

    public static synchronized void attach(Activity activity) {
        NativeAdManager.getInstance().setActivity(activity);
    }

    /**
     * Refreshing here only destroys the manager's current ad; this call does not start a new load.
     */
    public static synchronized void refresh() {
        NativeAdManager.getInstance().destroy();
    }

}
