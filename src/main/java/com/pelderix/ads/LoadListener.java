package com.pelderix.ads;

/**
 * Hears one campaign load.
 */
public interface LoadListener {

    void onLoaded(Campaign campaign);

    void onLoadFailed(String error);
}
