package com.norlanex.mdt.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task now when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    /**
     * Posts the task to the main thread, to run after what is running there now.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static class MainHandler extends Handler {

        public MainHandler(Handler.Callback callback, Looper looper) {
            super(looper, callback);
        }
    }
}
