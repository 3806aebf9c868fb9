package com.norlanex.mdt.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.Callback;
import com.norlanex.mdt.core.AdListener;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ThreadUtil;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Placement;

/**
 * Checks the arguments of init and of an ad object; a failed check is told to the callback or
 * listener, when there is one, on the main thread (an ad object's listener after its caller returns).
 */
public final class AdInitHelper {

    public static boolean validateInit(Activity activity, String appKey, Callback callback) {
        String error = null;
        if (activity == null) error = "Activity is null";
        else if (TextUtils.isEmpty(appKey)) error = "AppKey is empty";
        if (error == null) return true;
        Logger.info("init error: " + error);
        if (callback != null) ThreadUtil.runOnMainThread(new ErrorRunnable(callback, error));
        return false;
    }

    /**
     * config is null until init has stored the server's config.
     */
    public static boolean validateAd(int adFormat, Activity activity, AdConfig config, String placementId,
                                     final AdListener listener) {
        String error = null;
        Placement placement = config == null ? null : config.getPlacements().get(placementId);
        if (activity == null) error = "Activity is null";
        else if (config == null) error = "SDK is not initialized";
        else if (placement == null) error = "Placement " + placementId + " is not in the config";
        else if (placement.getType() != adFormat) error = "Placement " + placementId + " is not of this ad type";
        if (error == null) return true;
        Logger.info("ad error: " + error);
        if (listener != null) {
            final String message = error;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(message);
                }
            });
        }
        return false;
    }
}
