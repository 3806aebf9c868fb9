/*
 * Runnable posted by notifyAdFinished so that onAdFinished runs on the main thread.
 */
package com.norlanex.mdt.core;

final class AdFinishTask implements Runnable {

	private AdBase adBase;

	AdFinishTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onAdFinished();
	}
}
