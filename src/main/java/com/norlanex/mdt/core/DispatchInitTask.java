/*
 * Runnable that init posts when it is called off the main thread, so that doInit and its
 * in-progress check run on the main thread.
 */
package com.norlanex.mdt.core;

import android.app.Activity;

import com.norlanex.mdt.Callback;

final class DispatchInitTask implements Runnable {
	private Activity activity;
	private String appKey;
	private Callback callback;

	DispatchInitTask(Activity activity, String appKey, Callback callback) {
		this.activity = activity;
		this.appKey = appKey;
		this.callback = callback;
	}

	@Override
	public final void run() {
		SdkInitializer.doInit(this.activity, this.appKey, this.callback);
	}
}
