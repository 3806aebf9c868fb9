package com.norlanex.mdt.core;

/**
 * Posted by notifyAdClicked so onClicked runs on the main thread.
 */
final class AdClickedTask implements Runnable {

	private AdBase adBase;

	AdClickedTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onClicked();
	}
}
