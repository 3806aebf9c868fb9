/* Stand-in for Facebook App Events (analytics service, not served here): records activation. */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
        Log.i("AppEventsLogger", "stand-in: app events activated for " + application.getPackageName());
    }
}
