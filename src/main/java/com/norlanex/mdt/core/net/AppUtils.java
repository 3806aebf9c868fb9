package com.norlanex.mdt.core.net;

import android.app.Application;

/**
 * The running application, for code that has no context at hand.
 */
final class AppUtils {

    private AppUtils() {
    }

    /**
     * The application of this process, or null before it exists.
     */
    static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
