package com.pelderix.ads;

/**
 * load ad data task
 */
class AdLoadTask implements Runnable {

	final FacebookInterstitial owner;

	AdLoadTask(FacebookInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.interstitialAd == null) {
				owner.listener.onAdFailed(owner, "2014");
				return;
			}
			Logger.log("FacebookInterstitial start load");

			// An already loaded ad is not loaded again; it is reported directly unless the loading
			// flag is set.
			if (owner.isReady()) {
				// already loaded: report it unless the load callback has been handled
				if (!owner.loading.get()) {
					owner.listener.onAdLoaded(owner);
				}
			} else {
				// load ad
				owner.interstitialAd.loadAd();
			}
		} catch (Throwable err) {
			owner.listener.onAdFailed(owner, "2001");
		}
	}
}
