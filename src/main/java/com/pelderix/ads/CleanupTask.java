/*
 * Hourly task body for ExtraEventInitializer that runs AdCheckHelper.clean and logs any Throwable,
 * so a failure cannot cancel the fixed-delay schedule.
 */
package com.pelderix.ads;

import android.content.Context;

class CleanupTask implements Runnable {
    final Context context;
    final ExtraEventInitializer owner;

    CleanupTask(ExtraEventInitializer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            AdCheckHelper.clean(this.context);
        } catch (Throwable e) {
            Logger.log("cleanClickPackage error :", e);
        }
    }
}
