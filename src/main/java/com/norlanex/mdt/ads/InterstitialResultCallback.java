/*
 * Logs the string an SdkManager result reports on error, tagged with the owning interstitial
 * loader's current instance key; no state changes.
 */
package com.norlanex.mdt.ads;

import com.norlanex.mdt.core.net.SdkManager.ResultCallback;
import com.norlanex.mdt.utils.Logger;

final class InterstitialResultCallback extends ResultCallback {
	private InterstitialAdLoader owner;

	InterstitialResultCallback(InterstitialAdLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(String error) {
		Logger.info("PackageName:" + owner.currentInstance.getKey() + ":" + error);
	}
}
