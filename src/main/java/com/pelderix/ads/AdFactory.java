package com.pelderix.ads;

import android.app.Application;
import android.content.Context;

/**
 * The application the adt layer runs in, for work that starts without a context.
 */
final class AdFactory {

    private static volatile Application application;

    static void setApplication(Context context) {
        application = (Application) context.getApplicationContext();
    }

    static Application getApplication() {
        return application;
    }
}
