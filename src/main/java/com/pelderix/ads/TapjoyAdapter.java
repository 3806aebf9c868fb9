/*
 * Connects Tapjoy once per process and forwards activity start and stop to it only while a limited
 * connect is in place.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.Tapjoy;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TapjoyAdapter {
    /**
     * Volatile so the unlocked first check in init sees a value written under the lock by another
     * thread.
     */
    private static volatile boolean initialized;
    private static Lock lock = new ReentrantLock();

    public static void init(Context context, ShellConfig shellConfig) {
        if (!initialized) {
            lock.lock();
            try {
                // Checked again under the lock because another thread may have finished connecting
                // while this one waited.
                if (initialized) {
                    return;
                }
                Tapjoy.limitedConnect(context.getApplicationContext(), (String) shellConfig.getParams().get("10"), new TapjoyConnectCallback());
                // Set once limitedConnect returns, before the callback reports the result; an
                // exception leaves it false so a later call retries.
                initialized = true;
            } catch (Exception e) {
                initialized = false;
                Logger.log("setup tapjoy error : ", e);
            } finally {
                lock.unlock();
            }
        }
    }

    public static void onStart(Activity activity) {
        if (Tapjoy.isLimitedConnected()) {
            Tapjoy.onActivityStart(activity);
        }
    }


    public static void onStop(Activity activity) {
        if (Tapjoy.isLimitedConnected()) {
            Tapjoy.onActivityStop(activity);
        }
    }
}
