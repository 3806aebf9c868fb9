/*
 * Reads the advertising ID and its limit-tracking flag from the system identifier service and
 * returns them as an AdvertisingIdInfo. It first refuses to run on the main thread and checks that
 * the store package is installed. It then binds with an AdvertisingServiceConnection, blocks for
 * the service binder and queries it through AdvertisingIdServiceProxy. The service is unbound in a
 * finally block once the bind succeeds, and every failure path ends in a null return.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

/**
 *
 * Simple facility for AdvertisingId
 */
public class AdvertisingIdClient {

    // Counters driving the parity checks spread through the method
    private static int flowCounter = 0;
    private static int flowToggle = 1;

    /**
     * connect the AdvertisingId service
     * and get the AdvertisingId info of the user
     *
     * CANNOT be called from the main thread
     */
    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {

        // With flowCounter at its initial 0, state is 19, which is odd, so the first branch
        // compares the loopers.
        int state = flowCounter + 19;
        flowToggle = state % 128;
        boolean onMainThread;
        if (state % 2 != 0) {
            // takeBinder blocks until onServiceConnected runs, and the platform delivers that
            // callback on the main thread, so waiting there would never return.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        } else {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            Object obj = null;
            obj.hashCode();
            onMainThread = looper == mainLooper;
        }
        if (onMainThread) {
            state = flowCounter + 111;
            flowToggle = state % 128;
            Logger.log("getAdvertisingIdInfo Cannot be called from the main thread");
            state = flowCounter + 91;
            flowToggle = state % 128;
            if (state % 2 == 0) {
                Object obj = null;
                obj.hashCode();
            }
            return null;
        }
        try {
            // Throws NameNotFoundException when the package is absent, and the outer catch turns
            // that into a null return.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed. A false
            // result skips the queries and also skips unbindService.
            if (context.bindService(intent, connection, 1)) {
                AdvertisingIdInfo advertisingIdInfo = null;
                try {
                    AdvertisingIdServiceProxy adInterface = new AdvertisingIdServiceProxy(connection.takeBinder());
                    // Both queries use the same binder, and the limit-tracking query always passes
                    // true.
                    advertisingIdInfo = new AdvertisingIdInfo(adInterface.fetchAdvertisingId(), adInterface.queryLimitTracking(true));
                } catch (Exception e) {
                } finally {
                    context.unbindService(connection);
                }
                if (advertisingIdInfo != null) {
                    state = flowToggle + 77;
                    flowCounter = state % 128;
                    return advertisingIdInfo;
                }
            }
            state = flowToggle + 121;
            flowCounter = state % 128;
        } catch (Exception e) {
        }
        state = flowCounter + 27;
        flowToggle = state % 128;
        if (state % 2 == 0) {
            int quotient = 41 / 0;
        }
        return null;
    }
}
