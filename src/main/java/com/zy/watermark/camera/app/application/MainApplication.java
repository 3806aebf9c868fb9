/*
 * Sets up the app process: every process installs multidex and calls Watchdog.init, then only the
 * process whose name matches the package, or whose name can't be found, initializes the ad,
 * analytics and Facebook SDKs, starts DataInitializer.init on a background thread and registers a
 * SystemDialogReceiver. The static instance is assigned first in onCreate, so getInstance returns
 * null until the framework has created the application.
 */
package com.zy.watermark.camera.app.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.t.adscreen.ReceiverInitializer;
import com.t.watchdog.Watchdog;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.receiver.SystemDialogReceiver;
import com.zy.watermark.camera.app.util.DataInitializer;

import java.util.Iterator;
import java.util.List;

public class MainApplication extends MultiDexApplication {
    private static MainApplication instance;
    private FirebaseAnalytics firebaseAnalytics;

    public boolean initialized = false;

    public static MainApplication getInstance() {
        return instance;
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }


    public void onCreate() {
        super.onCreate();
        instance = this;
        Watchdog.init(this);
        // getProcessName finds this process's name by pid; an Android secondary process is named
        // as the package plus a suffix after a colon, so it fails the equals test below.
        String pName = getProcessName(this, android.os.Process.myPid());
        // SDKs and services are only set up in the main process
        if (pName == null || pName.equals(getPackageName())) {
            AudienceNetworkAds.initialize(this);
            initFlurry();
            ReceiverInitializer.init(this);
            FirebaseApp.initializeApp(this);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FacebookSdk.sdkInitialize(this);
            AppEventsLogger.activateApp(this);

            // Runs DataInitializer.init off the main thread; nothing here waits for it, so code
            // reading its results may run before it ends.
            startWorker();
            registerReceiver(new SystemDialogReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    private void initFlurry() {
        FlurryAgent.Builder flurry = new FlurryAgent.Builder().withLogEnabled(true);
        flurry.build(this, getApplicationContext().getString(R.string.flurry_app_ad));
    }

    private void startWorker() {
        new Thread(new Runnable() {
            public void run() {
                DataInitializer.init();
            }
        }).start();
    }

    /**
     * Walks the running processes for the one whose pid matches and returns its name; returns null
     * when the system gives no list or no entry matches, e.g. pids 100 and 200 listed and 300
     * asked for gives null.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        } else {
            Iterator iterator = runningApps.iterator();
            ActivityManager.RunningAppProcessInfo procInfo;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            } while (procInfo.pid != pid);

            return procInfo.processName;
        }
    }


}
