package com.norlanex.mdt.mediation;

import android.app.Activity;

/**
 * A video adapter is shared by every video ad of its instance, so it names the instance in each
 * report.
 */
public abstract class CustomVideoEvent extends CustomAdEvent {

    public abstract boolean isReady();

    public abstract void show(Activity activity);

    protected final void onInsReady(String placementId, String key, String instanceId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsReady(getMediation(), key, instanceId, this);
    }

    protected final void onInsError(String placementId, String key, String instanceId, String error) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsError(getMediation(), key, instanceId, error);
    }

    protected final void onInsShow(String placementId, String key, String instanceId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsShow(getMediation(), key, instanceId, this);
    }

    protected final void onInsRewarded(String placementId, String key, String instanceId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsRewarded(getMediation(), key, instanceId);
    }

    protected final void onInsClose(String placementId, boolean completed) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsClose(completed);
    }
}
