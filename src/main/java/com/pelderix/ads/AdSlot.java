package com.pelderix.ads;

/**
 * Hears one AdBase ad.
 */
public interface AdSlot {

    String getId();

    void onAdLoaded(AdBase ad);

    void onAdFailed(AdBase ad, String error);
}
