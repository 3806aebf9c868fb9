/*
 * Holds a callback and an error message as a Runnable, so the onError call can run wherever the
 * Runnable is executed.
 */
package com.norlanex.mdt.ads;

import com.norlanex.mdt.Callback;

final class ErrorRunnable implements Runnable {
    private Callback callback;
    private String message;

    ErrorRunnable(Callback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.onError(message);
    }
}
