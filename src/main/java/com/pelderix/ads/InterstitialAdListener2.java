package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener2 extends AdListener {

    final InterstitialAdapter2 adapter;
    InterstitialAdListener2(InterstitialAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        boolean  sbool;
        // onLoaded fires only while the adapter's loading flag is false.
        sbool  = !adapter.loading.get();
        if ( sbool) {
			adapter.listener.onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorStatus) {
        super.onAdFailedToLoad(errorStatus);
		// The AdMob code is only logged; the listener always receives "2001".
		Logger.log( "admob errorStatus:" + errorStatus);
        adapter.listener.onAdFailed(adapter, "2001");
    }
//点击

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // Leaving the app is reported as a click.
        adapter.listener.onAdClicked(adapter);
    }
//关闭广告后调用

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        adapter.listener.onAdClosed();
    }
}
