package com.norlanex.mdt.mediation;

import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAdView;

public abstract class CustomNativeEvent extends CustomAdEvent {

    /**
     * The app's view of the loaded ad; the adapter takes its clicks from the parts it names.
     */
    public abstract void registerNativeView(NativeAdView view);

    protected final void onInsReady(String placementId, AdInfo info) {
        Callback callback = callback(placementId);
        if (callback != null) callback.onInsReady(info);
    }
}
