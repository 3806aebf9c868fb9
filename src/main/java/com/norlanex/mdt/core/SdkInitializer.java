/*
 * Entry point for SDK init. init moves the call to the main thread, and doInit refuses overlapping
 * calls with the initializing flag and checks WebView support. AsyncInitTask then does the rest on
 * AsyncExecutor. Result callbacks reach the caller on the main thread, called directly when
 * already there and posted otherwise.
 */
package com.norlanex.mdt.core;

import android.app.Activity;
import android.os.Looper;

import com.norlanex.mdt.Callback;
import com.norlanex.mdt.utils.AsyncExecutor;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ThreadUtil;
import com.norlanex.mdt.utils.webview.WebViewHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkInitializer {
	/**
	 * Set while an init is in flight; cleared when it ends, however it ends.
	 */
	static AtomicBoolean initializing = new AtomicBoolean(false);

	static void reportInitError(Callback callback, String errorMsg) {
		Logger.debug("Moby init error callback " + callback + " error : " + errorMsg);
		// A null callback only gets the log line.
		if (callback != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) callback.onError(errorMsg);
			else ThreadUtil.runOnMainThread(new ErrorNotifier(callback, errorMsg));
		}
	}
	
	static void doInit(Activity activity, String appKey, Callback callback) {
		// A call arriving while an init is in flight is told so and starts no second init.
		if (initializing.get()) {
			reportInitError(callback, "init is in progress");
			return;
		}
		initializing.set(true);
		// Without WebView support the init fails at once, the flag is cleared and no background
		// task is started.
		if (!WebViewHelper.getInstance().isSupported(activity)) {
			reportInitError(callback, "WebView not surpport");
			initializing.set(false);
		} else AsyncExecutor.execute(new AsyncInitTask(activity, appKey, callback));
	}

	public static void init(Activity activity, String appKey, Callback callback) {
		if (Looper.myLooper() == Looper.getMainLooper()) doInit(activity, appKey, callback);
		else ThreadUtil.runOnMainThread(new DispatchInitTask(activity, appKey, callback));
	}

	static void reportInitSuccess(Callback callback) {
		Logger.debug("Moby init success callback " + callback);
		if (callback != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) callback.onSuccess();
			else ThreadUtil.runOnMainThread(new InitSuccessTask(callback));
		}
	}

	public static boolean isInitialized() {
		// Reflects the mediation layer's own state, apart from whether an init is in flight.
		return MediationInitializer.isInitialized();
	}

	public static boolean isInitializing() {
		return initializing.get();
	}
}
