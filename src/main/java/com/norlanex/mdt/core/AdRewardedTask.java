package com.norlanex.mdt.core;

/**
 * Posted by notifyAdRewarded; onAdRewarded2 does nothing unless overridden.
 */
final class AdRewardedTask implements Runnable {
	private AdBase adBase;

	AdRewardedTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onAdRewarded2();
	}
}
