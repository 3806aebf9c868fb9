/*
 * Runnable posted by notifyFailed so that the listener's onAdFailed gets the message on the main
 * thread.
 */
package com.norlanex.mdt.core;

final class LoadFailedTask implements Runnable {
	private AdBase adBase;
	private String message;

	LoadFailedTask(AdBase adBase, String message) {
		this.adBase = adBase;
		this.message = message;
	}

	@Override
	public final void run() {
		adBase.listener.onAdFailed(message);
	}
}
