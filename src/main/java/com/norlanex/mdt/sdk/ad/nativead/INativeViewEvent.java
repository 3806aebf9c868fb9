package com.norlanex.mdt.sdk.ad.nativead;

/**
 * Puts one network's native ad into the app's NativeAdView.
 */
public interface INativeViewEvent {

    void registerView(NativeAdView adView);

    void destroy();
}
