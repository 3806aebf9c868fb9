package com.pelderix.ads;

import android.app.Activity;

class ShowAdRunnable implements Runnable {

    final RewardedVideoAdapter adapter;
    final Activity activity;

    ShowAdRunnable(RewardedVideoAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        // An ad that is not loaded is never shown. The caller, if any, gets failure code "2001".
        if (adapter.isReady(adapter.placementId)) {
            adapter.rewardedVideoAd.show();
        } else if (adapter.listener != null) {
            adapter.listener.onAdFailed(activity, adapter, "2001", adapter.placementId);
        }
    }
}
