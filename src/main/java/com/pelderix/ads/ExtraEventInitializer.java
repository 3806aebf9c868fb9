/*
 * Sets up event logging and SdkManager, then schedules CleanupTask on the shared LoadExecutor pool
 * one second after init and every hour after each run finishes.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExtraEventInitializer {
    public void init(Context context) {
        // logging is enabled when a "log.txt" file exists in the app's files dir
        EventLogger.setEnabled(new File(context.getFilesDir(),
                "log.txt").exists());
        SdkManager.getInstance().init(context.getApplicationContext());
        Context applicationContext = context.getApplicationContext();
        // Calling init twice schedules a second, independent cleanup loop.
        LoadExecutor
                .scheduleWithFixedDelay(new CleanupTask(this, applicationContext), 1, 60 * 60,
                        TimeUnit.SECONDS);
        EventLogger.log("cast extra event imp init success");
    }
}
