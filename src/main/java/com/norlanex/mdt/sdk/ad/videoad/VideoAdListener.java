package com.norlanex.mdt.sdk.ad.videoad;

/**
 * Hears the reward request of a watched adt video.
 */
public interface VideoAdListener {

    void onAdFinish(String placementId, boolean rewarded);

    void onADFail(String error);
}
