/*
 * Runs the init body off the main thread after SdkInitializer.doInit schedules it. Invalid
 * arguments end the init, and an already initialized mediation layer reports success at once.
 * Otherwise local setup runs and the config request goes out with a ConfigRequestCallback. Every
 * path that ends here clears SdkInitializer.initializing, but the path that sends the request
 * leaves it set.
 */
package com.norlanex.mdt.core;

import android.app.Activity;

import com.norlanex.mdt.Callback;
import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.ads.AdInitHelper;
import com.norlanex.mdt.ads.AdsSetup;
import com.norlanex.mdt.ads.AdmuingManager;
import com.norlanex.mdt.ads.ErrorReporter;
import com.norlanex.mdt.ads.Mediation;
import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.webview.WebViewHelper;

final class AsyncInitTask implements Runnable {
	private Activity activity;
	private String appKey;
	private Callback callback;

	AsyncInitTask(Activity activity, String appKey, Callback callback) {
		this.activity = activity;
		this.appKey = appKey;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// On a validation failure no callback is called here; only the flag is cleared.
			if (!AdInitHelper.validateInit(this.activity, this.appKey, this.callback))
				SdkInitializer.initializing.set(false);
			else if (MediationInitializer.isInitialized()) {
				SdkInitializer.reportInitSuccess(this.callback);
				SdkInitializer.initializing.set(false);
			} else {
				PrefsStore.getInstance().put(AdtConfig.getConfig());
				AdsSetup.setup();
				WebViewHelper.getInstance().preload();
				AdmuingManager.getInstance().init();
				Logger.debug("Moby init request config");
				// A config request failure is logged, reported and told to the callback, and the
				// flag is cleared.
				try {
					Mediation.requestConfig(this.appKey, new ConfigRequestCallback(this.callback, this.activity, this.appKey));
				} catch (Exception exception) {
					Logger.error("request config exception : ", exception);
					ErrorReporter.getInstance().report(exception);
					SdkInitializer.reportInitError(this.callback, "init error : " + exception.getMessage());
					SdkInitializer.initializing.set(false);
				}
			}
		} catch (Exception exception) {
			Logger.error("initOnAsyncThread  exception : ", exception);
			ErrorReporter.getInstance().report(exception);
			SdkInitializer.reportInitError(this.callback, "init error : " + exception.getMessage());
			SdkInitializer.initializing.set(false);
		}
	}
}
