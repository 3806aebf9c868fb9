package com.norlanex.mdt.mediation;

import android.app.Activity;

import java.util.Map;

/**
 * An adapter to one ad network, for one instance; the config names its class. loadAd gets the
 * parameters ParamsBuilder makes (placementId, mediationId, key, instanceId); the adapter tells
 * the placement's ad object how the load and show go through the protected methods here and in
 * its own type.
 */
public abstract class CustomAdEvent {

    /**
     * The id of the mediation (network) this adapter is for.
     */
    public abstract int getMediation();

    public abstract void loadAd(Activity activity, Map<String, String> config);

    public abstract void destroy(Activity activity);

    /**
     * The ad object now registered for the placement, or null when there is none.
     */
    final Callback callback(String placementId) {
        return CallbackManager.getInstance().getCallback(placementId);
    }

    protected final void onInsError(String placementId, String error) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsError(error);
    }

    protected final void onInsShow(String placementId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsShow(this);
    }

    protected final void onInsClick(String placementId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInstanceClick();
    }

    protected final void onInsClose(String placementId) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsClose();
    }
}
