/* Stand-in for the Vungle SDK (ad service, not served here): init succeeds, on the main thread,
 * unless the app id is empty; once initialized a load is filled unless the placement id is empty;
 * a loaded ad plays once on stubs.ads.AdScreen and ends telling whether it was watched to the end
 * and whether its call to action was clicked. */
package com.vungle.warren;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import stubs.ads.AdScreen;

public class Vungle {

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(final String appId, Context context, final InitCallback callback) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new IllegalArgumentException("empty app id"));
                    return;
                }
                initialized = true;
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Back to not initialized, as in a new process (tests).
     */
    public static void reset() {
        initialized = false;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || TextUtils.isEmpty(placementId)) {
                    callback.onError(placementId, new IllegalStateException(initialized ? "empty placement id" : "not initialized"));
                    return;
                }
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * settings: the play settings, not used here.
     */
    public static void playAd(final String placementId, Object settings, final PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            AdScreen.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(placementId, new IllegalStateException("no ad loaded"));
                }
            });
            return;
        }
        AdScreen.show(new AdScreen.Viewer() {
            private boolean completed;
            private boolean clicked;

            @Override
            public void shown() {
                callback.onAdStart(placementId);
            }

            @Override
            public void clicked() {
                clicked = true;
            }

            @Override
            public void watched() {
                completed = true;
            }

            @Override
            public void closed() {
                callback.onAdEnd(placementId, completed, clicked);
            }
        });
    }
}
