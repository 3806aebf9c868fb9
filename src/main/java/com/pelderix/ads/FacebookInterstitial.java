/*
 * Wraps a Facebook interstitial ad behind the InterstitialAdBase interface. The constructor
 * creates the ad and attaches an AdEventListener. load() posts an AdLoadTask to the UI thread,
 * which reports an already loaded ad or starts a load. show() needs isReady() and reports failures
 * as string codes.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.AdtAds;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitial extends InterstitialAdBase {

	/**
	 * facebook interstitial ad
	 */
	InterstitialAd interstitialAd;

	public FacebookInterstitial(Context ctx, AdPlacement adPlacement, String placementId, InterstitialListener inListener) {
		super(inListener);
		interstitialAd = new InterstitialAd(ctx.getApplicationContext(), placementId);
		interstitialAd.setAdListener(new AdEventListener(this));
	}

	@Override
	public String getAdType() {
		return "2";
	}

	@Override
	public void load(Context ctx) {

		// Clearing the flag lets the next load result reach the listener.
		loading.set(false);

		AdtAds.runOnUiThread(new AdLoadTask(this));
	}

	@Override
	public void show(Context ctx) {
		// With no loaded ad, failure code "2007" is reported and show() is not called.
		if (!isReady()) {
			listener.onAdFailed(this, "2007");
			return;
		}
		try {
			interstitialAd.show();
		} catch (Throwable err) {
			listener.onAdFailed(this, "2005");
		}
	}

	@Override
	public boolean isReady() {
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}

	@Override
	public void destroy() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}
}
