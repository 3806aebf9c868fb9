package com.norlanex.mdt.mediation;

import android.app.Activity;

public abstract class CustomInterstitialEvent extends CustomAdEvent {

    public abstract boolean isReady();

    public abstract void show(Activity activity);

    protected final void onInsReady(String placementId, String key) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsReady(key, this);
    }
}
