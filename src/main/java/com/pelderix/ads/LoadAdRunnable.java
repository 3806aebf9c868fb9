/*
 * Runs one load request for a RewardedVideoAdapter, posted to the UI thread. It starts an SDK load
 * when no ad is loaded, or reports the already loaded ad at once. A missing ad object or any
 * thrown error becomes failure code "2001".
 */
package com.pelderix.ads;

import android.app.Activity;

class LoadAdRunnable implements Runnable {

    final RewardedVideoAdapter adapter;
    final Activity activity;

    LoadAdRunnable(RewardedVideoAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (adapter.rewardedVideoAd != null) {
                Logger.log("Facebook RewardedVideoAd start load");
                if (!adapter.isReady(adapter.placementId)) {
                    // The outcome of this load arrives later through the RewardedVideoEvents
                    // listener attached in the adapter's constructor. Returning here keeps the
                    // loaded callback below from firing as well.
                    adapter.rewardedVideoAd.loadAd();
                    return;
                }
            } else {
                adapter.listener.onAdFailed(activity, adapter, "2001", adapter.placementId);
                return;
            }
            // An ad is already loaded: report it right away instead of loading again
            Logger.log("Facebook RewardedVideoAd onAdLoaded()");
            if (adapter.listener != null) {
                adapter.listener.onAdLoaded(activity, adapter, adapter.placementId);
            }
        } catch (Throwable th) {
            adapter.listener.onAdFailed(activity, adapter, "2001", adapter.placementId);
        }
    }
}
