package com.norlanex.mdt.core;

/**
 * Posted by dispatchAdReady so onAdReady2 runs on the main thread.
 */
final class AdReadyTask implements Runnable {

	private AdBase adBase;

	AdReadyTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onAdReady2();
	}
}
