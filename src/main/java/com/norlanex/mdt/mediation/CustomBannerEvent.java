package com.norlanex.mdt.mediation;

import android.view.View;

public abstract class CustomBannerEvent extends CustomAdEvent {

    protected final void onInsReady(String placementId, View view) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsReady(view, this);
    }
}
