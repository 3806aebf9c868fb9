/*
 * Starts Unity Ads at most once, checking both the SDK's own flag and a local one that is set once
 * initialize returns.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UnityAdsAdapter {
    private static boolean initialized = false;
    private static Lock lock = new ReentrantLock();

    public static void init(Activity activity, ShellConfig shellConfig) {
        if(UnityAds.isInitialized() || initialized) {
            return;
        }
        lock.lock();
        try {
            // This locked recheck prevents a second initialize when two threads pass the first
            // check together.
            if(UnityAds.isInitialized() || initialized) {
                return;
            }
            UnityAds.initialize(activity, (String) shellConfig.getParams().get("3"), new UnityInitListener());
            initialized = true;
        } finally {
            lock.unlock();
        }
    }
}
