/*
 * Runnable that reportInitSuccess posts to call onSuccess on the main thread when it is reached
 * from another thread.
 */
package com.norlanex.mdt.core;

import com.norlanex.mdt.Callback;

final class InitSuccessTask implements Runnable {
	private Callback callback;

	InitSuccessTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.onSuccess();
	}
}
