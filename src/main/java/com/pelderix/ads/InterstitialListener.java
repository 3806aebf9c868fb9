package com.pelderix.ads;

/**
 * Hears one InterstitialAdBase adapter.
 */
public interface InterstitialListener {

    void onAdLoaded(InterstitialAdBase ad);

    void onAdFailed(InterstitialAdBase ad, String error);

    void onAdClicked(InterstitialAdBase ad);

    void onAdClosed();

    /**
     * The id the listener is registered under for its placement.
     */
    String getListenerId();
}
