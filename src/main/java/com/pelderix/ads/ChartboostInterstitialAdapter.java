/*
 * Connects the Chartboost SDK's interstitial ads to the InterstitialAdBase contract, keyed by a
 * Chartboost location string taken from the constructor's name. load needs an Activity: it starts
 * Chartboost on it and installs an InterstitialDelegate bound to this adapter. It then either asks
 * Chartboost to cache an ad or, if one is already cached, calls onAdLoaded directly. show installs
 * the delegate again and displays the cached ad or reports a failure code, and the delegate
 * reports later cache, click, display and close events through this adapter's fields. destroy only
 * hides the Danmaku overlay when the placement enabled it.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.chartboost.sdk.Chartboost;

public class ChartboostInterstitialAdapter extends InterstitialAdBase {
    // rolling counters stepped on every call
    static int rotationSeed = 0;
    static int rotationIndex = 1;
    /**
     * Location passed to every hasInterstitial, cacheInterstitial and showInterstitial call, and
     * to StringUtil.createRequestId in the delegate.
     */
    String location;
    AdPlacement config;
    /**
     * Written only by the delegate after each successful cache and read by its click and
     * impression reports, so it stays null until the first cache.
     */
    String requestId;
    /**
     * Also handed to the superclass; show and the delegate check it for null, but load calls it
     * without a check.
     */
    InterstitialListener adListener;
    /**
     * Copied once at construction, so later changes to the placement's setting are not seen by
     * destroy or the delegate.
     */
    boolean danmakuEnabled;

    public ChartboostInterstitialAdapter(AdPlacement config, String name, InterstitialListener adListener) {
        super(adListener);
        this.adListener = adListener;
        this.config = config;
        // TextUtils.isEmpty is true for null as well as "", so a null or empty name becomes
        // "Default" and "main" stays "main".
        this.location = TextUtils.isEmpty(name) ? "Default" : name;
        // config is dereferenced here, so a null placement fails at construction.
        this.danmakuEnabled = config.isDanmakuEnabled();
    }

    @Override
    public void load(final Context context) {
        int incrementSeed = rotationIndex + 45;
        rotationSeed = incrementSeed % 128;
        if (incrementSeed % 2 != 0) {
            loading.set(true);
        } else {
            loading.set(false);
        }
        // An application or service context is rejected with code "2018" before any Chartboost
        // call, since onCreate and onStart take an Activity.
        if (!(context instanceof Activity)) {
            adListener.onAdFailed(this, "2018");
            int incrementSeed2 = rotationIndex + 9;
            rotationSeed = incrementSeed2 % 128;
            if (incrementSeed2 % 2 == 0) {
                return;
            }
            int length = 93 / 0;
            return;
        }
        // onCreate and onStart run again on every load, against whichever Activity is passed that
        // time.
        Chartboost.onCreate((Activity) context);
        Chartboost.onStart((Activity) context);
        // The delegate keeps the application context rather than the Activity for its click,
        // impression and overlay reports.
        Chartboost.setDelegate((new InterstitialDelegate(this, context.getApplicationContext())));
        // With nothing cached, the result arrives later through didCacheInterstitial or
        // didFailToLoadInterstitial; with an ad already cached, onAdLoaded fires here and no new
        // requestId is made, so click and impression reports reuse the previous one.
        if (!Chartboost.hasInterstitial(this.location)) {
            Chartboost.cacheInterstitial(this.location);
            int seed = rotationSeed;
            int incrementSeed3 = ((seed | 87) << 1) - (seed ^ 87);
            rotationIndex = incrementSeed3 % 128;
            int i2 = incrementSeed3 % 2;
        } else {
            int seed2 = rotationSeed;
            int incrementSeed4 = ((seed2 & 51) << 1) + (seed2 ^ 51);
            rotationIndex = incrementSeed4 % 128;
            if (incrementSeed4 % 2 == 0) {
                this.adListener.onAdLoaded(this);
                int length2 = 9 / 0;
            } else {
                this.adListener.onAdLoaded(this);
            }
        }
        int incrementSeed5 = rotationIndex;
        int incrementSeed6 = (incrementSeed5 | 31) + (incrementSeed5 & 31);
        rotationSeed = incrementSeed6 % 128;
        if (incrementSeed6 % 2 == 0) {
        }
    }

    @Override
    public void show(Context context) {
        int incrementSeed = rotationIndex + 25;
        rotationSeed = incrementSeed % 128;
        if (incrementSeed % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // A null context gives failure "2008"; a non-null context with nothing cached gives
        // "2007".
        if (context != null) {
            // Chartboost has one delegate, which a later load of another Chartboost ad may have
            // taken.
            Chartboost.setDelegate(new InterstitialDelegate(this, context.getApplicationContext()));
            // show never starts a cache request; a missing ad is only reported as a failure.
            if (Chartboost.hasInterstitial(this.location)) {
                int seed = rotationIndex;
                int incrementSeed2 = ((seed | 49) << 1) - (seed ^ 49);
                rotationSeed = incrementSeed2 % 128;
                if (incrementSeed2 % 2 != 0) {
                    Chartboost.showInterstitial(this.location);
                    int length = ((Object[]) null).length;
                    return;
                }
                Chartboost.showInterstitial(this.location);
                return;
            }
            if (this.adListener != null) {
                int seed = rotationSeed;
                int incrementSeed2 = ((111 | seed) << 1) - (seed ^ 111);
                rotationIndex = incrementSeed2 % 128;
                if (incrementSeed2 % 2 != 0) {
                }
                this.adListener.onAdFailed(this, "2007");
            }
            return;
        }
        if (this.adListener != null) {
            int seed2 = rotationSeed;
            int incrementSeed3 = seed2 + 103;
            rotationIndex = incrementSeed3 % 128;
            if (incrementSeed3 % 2 != 0) {
                this.adListener.onAdFailed(this, "2008");
            } else {
                this.adListener.onAdFailed(this, "2008");
                int length = ((Object[]) null).length;
            }
        }
        int i3 = rotationIndex;
        int incrementSeed4 = (i3 ^ 73) + ((i3 & 73) << 1);
        rotationSeed = incrementSeed4 % 128;
        if (incrementSeed4 % 2 != 0) {
        }
    }

    @Override
    public boolean isReady() {
        int i2 = rotationSeed;
        int incrementSeed = ((i2 & 119) << 1) + (i2 ^ 119);
        rotationIndex = incrementSeed % 128;
        boolean hasInterstitial;
        if (incrementSeed % 2 != 0) {
            // Readiness comes straight from Chartboost's cache for this location, and the adapter
            // keeps no flag of its own.
            hasInterstitial = Chartboost.hasInterstitial(this.location);
        } else {
            hasInterstitial = Chartboost.hasInterstitial(this.location);
            int length = ((Object[]) null).length;
        }
        return hasInterstitial;
    }

    @Override
    public void destroy() {
        int seed = rotationIndex;
        int incrementSeed = (seed & 39) + (seed | 39);
        rotationSeed = incrementSeed % 128;
        int incrementSeed2 = incrementSeed % 2;
        // No Chartboost call is made and the delegate is not cleared, so destroy affects only the
        // overlay.
        if (this.danmakuEnabled) {
            int i2 = rotationIndex;
            int incrementSeed3 = ((i2 & 87) << 1) + (i2 ^ 87);
            rotationSeed = incrementSeed3 % 128;
            if (incrementSeed3 % 2 == 0) {
                Danmaku.hide();
            } else {
                Danmaku.hide();
                int length = ((Object[]) null).length;
            }
            int seed2 = rotationSeed;
            int incrementSeed4 = (seed2 ^ 57) + ((seed2 & 57) << 1);
            rotationIndex = incrementSeed4 % 128;
            int i3 = incrementSeed4 % 2;

        }
        int seed3 = rotationSeed;
        int incrementSeed5 = ((seed3 | 7) << 1) - (seed3 ^ 7);
        rotationIndex = incrementSeed5 % 128;
        int i4 = incrementSeed5 % 2;
    }

    @Override
    public String getAdType() {
        int seed = rotationIndex;
        int incrementSeed = (seed ^ 9) + ((seed & 9) << 1);
        rotationSeed = incrementSeed % 128;
        if (incrementSeed % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = rotationSeed;
        int i4 = ((i3 | 99) << 1) - (i3 ^ 99);
        rotationIndex = i4 % 128;
        int i5 = i4 % 2;
        // "11" is also the type code the delegate passes to Danmaku.show, and ClickReporter
        // receives it through getAdType.
        return "11";

    }
}
