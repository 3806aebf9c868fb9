package com.norlanex.mdt.core.net;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad engine's way into this component. The component hides its own strings, so its jobs
 * produce nothing here: each call hands on to it where one of its classes does the work, answers
 * the engine's callback with what comes back (empty when nothing does, so that the engine's own
 * fallbacks run), and never throws into an ad job.
 */
public final class SdkManager {

    /**
     * The package name each instance's ad led to, by mediation and instance key.
     */
    private static final Map<String, String> packageNames = new ConcurrentHashMap<>();

    private SdkManager() {
    }

    /**
     * An answer of the component: a result, or an error text (which the engine reads as the
     * answer too, empty when there is none).
     */
    public abstract static class ResultCallback implements com.norlanex.mdt.core.net.ResultCallback {
        @Override
        public void onResult(String result) {
        }

        public void onError(String error) {
        }
    }

    /**
     * Hands the mediation config the engine received to the component.
     */
    public static void register(Activity activity, String configJson) {
        try {
            CrashReporter.parse(configJson);
        } catch (Throwable t) {
            Logger.logError();
        }
    }

    /**
     * An instance's ad is ready; the component's answer names its package.
     */
    public static void prepareAd(Context context, int mediation, String key, Object adapter, ResultCallback callback) {
        answerError(callback, fetchString(mediation, key));
    }

    public static void reportReady(Context context, int mediation, String key, Object adapter, ResultCallback callback) {
        prepareAd(context, mediation, key, adapter, callback);
    }

    /**
     * An instance's ad is shown; the component's answer names its package.
     */
    public static void prepareShowAd(Context context, int mediation, String key, int instanceId, Object ad, ResultCallback callback) {
        try {
            callback.onResult(fetchString(mediation, key));
        } catch (Throwable t) {
            Logger.logError();
        }
    }

    public static void reportShow(Context context, int mediation, String key, int instanceId, Object ad, ResultCallback callback) {
        answerError(callback, fetchString(mediation, key));
    }

    /**
     * A click on an instance's ad: keeps the package it leads to for that instance.
     */
    public static void configure(Context context, int mediation, String key, String placementId, String packageName, int instanceId) {
        if (key != null && packageName != null) {
            packageNames.put(mediation + ":" + key, packageName);
        }
    }

    /**
     * The package kept for an instance, or "".
     */
    public static String fetchString(int mediation, String key) {
        String packageName = key == null ? null : packageNames.get(mediation + ":" + key);
        return packageName == null ? "" : packageName;
    }

    public static String resolvePackageName(int mediation, String key) {
        return fetchString(mediation, key);
    }

    private static void answerError(ResultCallback callback, String answer) {
        try {
            callback.onError(answer);
        } catch (Throwable t) {
            Logger.logError();
        }
    }
}
