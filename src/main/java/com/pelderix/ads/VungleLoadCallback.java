/*
 * Passes Vungle load results for one activity on to the adapter's listener, which may be null.
 */
package com.pelderix.ads;

import android.app.Activity;

class VungleLoadCallback implements com.vungle.warren.LoadAdCallback {
    final VungleVideoAdapter adapter;
    final Activity activity;

    VungleLoadCallback(VungleVideoAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onAdLoad(String s) {
        if (adapter.listener != null) {
            adapter.listener.onAdLoaded(activity, adapter, s);
        }
        // The load is recorded through AdUtils even when no listener is set.
        AdUtils.recordLoad(activity, s);
    }

    @Override
    public void onError(String s, Throwable throwable) {
        AdLog.log("onError", throwable);

        if (adapter.listener != null) {
            // Only the throwable's message reaches the listener, so a null throwable would throw
            // here.
            adapter.listener.onAdFailed(activity, adapter, throwable.getMessage(), s);
        }
    }
}
