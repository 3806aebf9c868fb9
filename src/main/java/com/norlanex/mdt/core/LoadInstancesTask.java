package com.norlanex.mdt.core;

/**
 * Posted from onResponse so onLoadInstances runs on the main thread.
 */
final class LoadInstancesTask implements Runnable {

	private AdBase adBase;

	LoadInstancesTask(AdBase adBase) {
		this.adBase = adBase;
	}

	@Override
	public final void run() {
		adBase.onLoadInstances();
	}
}
