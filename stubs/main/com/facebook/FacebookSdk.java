/* Stand-in for the Facebook SDK core (sign-in and sharing service, not served here): keeps the
 * application context that the other stand-ins use. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
