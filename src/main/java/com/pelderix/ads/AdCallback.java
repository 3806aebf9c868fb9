package com.pelderix.ads;

import android.content.Context;

/**
 * Hears one AdNetworkBase adapter. The id is the placement or zone the network reported.
 */
public interface AdCallback {

    void onAdLoaded(Context context, AdNetworkBase ad, String id);

    void onAdFailed(Context context, AdNetworkBase ad, String error, String id);

    void onAdClicked(Context context, AdNetworkBase ad, String id);

    /**
     * rewarded is true when the video was watched to the end.
     */
    void onAdClosed(Context context, String id, boolean rewarded);
}
