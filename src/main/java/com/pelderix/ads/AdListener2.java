package com.pelderix.ads;

/**
 * Hears one AdBase2 adapter.
 */
public interface AdListener2 {

    void onAdLoaded(AdBase2 ad);

    void onAdFailed(AdBase2 ad, String error);

    void onAdClicked(AdBase2 ad);

    void onAdClosed();

    /**
     * The id the listener is registered under for its placement.
     */
    String getListenerId();
}
