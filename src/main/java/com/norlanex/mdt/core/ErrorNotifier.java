/*
 * Delivers one stored error message to the callback's onError when run, so the call can be made
 * later or elsewhere.
 */
package com.norlanex.mdt.core;

import com.norlanex.mdt.Callback;

final class ErrorNotifier implements Runnable {
    private String message;
    private Callback callback;

    @Override
    public final void run() {
        this.callback.onError(this.message);
    }

    ErrorNotifier(Callback callback, String message) {
        this.callback = callback;
        this.message = message;
    }
}
