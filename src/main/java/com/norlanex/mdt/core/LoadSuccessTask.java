/*
 * Runnable posted by notifyLoadSuccess so that the subclass's onLoadSuccess runs on the main
 * thread.
 */
package com.norlanex.mdt.core;

final class LoadSuccessTask implements Runnable {

	private AdBase adBase;

	LoadSuccessTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onLoadSuccess();
	}
}
