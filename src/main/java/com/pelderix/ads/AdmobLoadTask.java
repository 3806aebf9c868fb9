/*
 * Runs on the UI thread to start an interstitial request for its adapter, or reports success at
 * once when an ad is already loaded.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.AdRequest;

class AdmobLoadTask implements Runnable {

    final AdmobInterstitialAdapter adapter;

    AdmobLoadTask(AdmobInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
		if (  adapter.interstitial != null) {
            Logger.log("AdmobInterstitial start load");
            boolean bln = adapter.isReady();
            switch (bln ? 1 : 0) {
                case 0:
                    adapter.interstitial.loadAd(new AdRequest.Builder().build());
                    break;
                default:
                    // 已加载时直接回调，不再重新请求
                    if (!adapter.loading.get()) {
                        adapter.listener.onAdLoaded(adapter);
                    }
                    break;
            }
		}
		else {
        	adapter.listener.onAdFailed(adapter, "2014");
        }
    }

}
