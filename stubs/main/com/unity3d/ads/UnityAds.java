/* Stand-in for the Unity Ads SDK (ad service, not served here): initializing with a non-empty
 * game id succeeds on the main thread; from then on every placement the app has asked about is
 * ready, which the listener set last hears. A ready placement shows on stubs.ads.AdScreen and
 * finishes COMPLETED when watched to the end, SKIPPED otherwise. */
package com.unity3d.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.LinkedHashSet;
import java.util.Set;

import stubs.ads.AdScreen;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED, SHOW_ERROR
    }

    private static boolean initialized;
    private static IUnityAdsExtendedListener listener;
    private static final Set<String> asked = new LinkedHashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Back to not initialized, as in a new process (tests).
     */
    public static void reset() {
        initialized = false;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsExtendedListener unityListener) {
        listener = unityListener;
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
                    }
                    return;
                }
                initialized = true;
                for (String placementId : asked) {
                    if (listener != null) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void setListener(IUnityAdsExtendedListener unityListener) {
        listener = unityListener;
    }

    public static boolean isReady(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        asked.add(placementId);
        return initialized;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
            }
            return;
        }
        AdScreen.show(new AdScreen.Viewer() {
            private boolean watched;

            @Override
            public void shown() {
                if (listener != null) {
                    listener.onUnityAdsStart(placementId);
                }
            }

            @Override
            public void clicked() {
                if (listener != null) {
                    listener.onUnityAdsClick(placementId);
                }
            }

            @Override
            public void watched() {
                watched = true;
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onUnityAdsFinish(placementId, watched ? FinishState.COMPLETED : FinishState.SKIPPED);
                }
            }
        });
    }
}
