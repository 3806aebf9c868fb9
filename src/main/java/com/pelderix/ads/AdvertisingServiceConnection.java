/*
 * Hands the service binder from the platform's connection callback to the thread that bound the
 * service. onServiceConnected puts the binder into a one-slot blocking queue, and takeBinder waits
 * on that queue until the binder arrives. takeBinder may run only once per instance.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class AdvertisingServiceConnection implements ServiceConnection {

    // Counters driving the parity checks spread through the methods
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Set by the first takeBinder call and never reset, so any later call throws
     * IllegalStateException.
     */
    boolean taken = false;
    /**
     * With capacity one, put blocks if a second binder arrives before the first has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder service) {
        int state = flowCounter + 3;
        flowToggle = state % 128;
        try {
            if (state % 2 != 0) {
                this.binders.put(service);
            } else {
                this.binders.put(service);
                int quotient = 60 / 0;
            }
        } catch (InterruptedException e) {
        }
        state = flowCounter + 49;
        flowToggle = state % 128;
        if (state % 2 == 0) {
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        int state = flowToggle + 83;
        flowCounter = state % 128;
        switch (state % 2 != 0 ? ':' : 11) {
            case ':':
                Object[] nullArray = null;
                int length = nullArray.length;
                return;
            default:
                return;
        }
    }

    public IBinder takeBinder() throws InterruptedException {
        int state = flowToggle + 113;
        flowCounter = state % 128;
        if (state % 2 != 0) {
        }
        if (!this.taken) {
            this.taken = true;
            // Waits with no timeout until onServiceConnected supplies a binder, so it never
            // returns if the callback never comes.
            IBinder binderBlockingQueue = this.binders.take();
            state = flowToggle + 3;
            flowCounter = state % 128;
            if (state % 2 != 0) {
                Object obj = null;
                obj.hashCode();
            }
            return binderBlockingQueue;
        }
        throw new IllegalStateException();
    }
}
