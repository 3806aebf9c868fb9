/*
 * Runs a JsEvalTask built from a script and a callback on the Android main thread.
 */
package com.norlanex.mdt.core.net;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public final class MainThreadDispatcher {

    public static void dispatchOnMainThread(String script, ValueCallback valueCallback) {
        JsEvalTask jsEvalTask = new JsEvalTask(script, valueCallback);
        // Off the main thread, the task is posted with zero delay; on it, the task runs
        // synchronously.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).postDelayed(jsEvalTask, 0L);
        } else {
            jsEvalTask.run();
        }
    }
}
