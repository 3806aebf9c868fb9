/*
 * Holds one shared instance whose load wraps the request, context and callback in a Headers task
 * and passes it to TaskScheduler.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;

public final class StartupManager {
    private static final StartupManager instance = new StartupManager();

    private StartupManager() {

    }

    public static StartupManager getInstance() {
        return instance;
    }

    public final void load(final Context context, final RequestRecord req, final StartupCallback callback) {
        Headers task = new Headers(this, req, context, callback);
        try {
            TaskScheduler.execute(task);
        } catch (Exception e) {
            // Only a scheduling failure lands here; a null callback is skipped.
            if (callback != null) callback.onFailure(req);
        }
    }
}
