/*
 * Relays Google Mobile Ads callbacks for one adapter to that adapter's InterstitialListener and
 * passes the adapter as the source.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {

    final AdmobInterstitialAdapter adapter;
    AdmobInterstitialListener(AdmobInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The event is forwarded only while the adapter's loading flag is false, which load sets
        // before each request.
        if (!adapter.loading.get()) {
			adapter.listener.onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorStatus) {
        super.onAdFailedToLoad(errorStatus);
		Logger.log( "admob errorStatus:" + errorStatus);
        // The SDK error status is only logged, and the caller gets a fixed code.
        adapter.listener.onAdFailed(adapter, "2001");
    }
//点击

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        adapter.listener.onAdClicked(adapter);
    }
//关闭广告后调用

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adapter.listener.onAdClosed();
    }
}
