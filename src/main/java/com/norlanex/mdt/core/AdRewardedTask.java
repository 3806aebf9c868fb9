package com.norlanex.mdt.core;

/**
 * Posted by notifyAdRewarded; onRewarded does nothing unless overridden.
 */
final class AdRewardedTask implements Runnable {
	private AdBase adBase;

	AdRewardedTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onRewarded();
	}
}
