package com.norlanex.mdt.video;

import com.norlanex.mdt.core.AdListener;

public interface VideoAdListener extends AdListener {

    void onAdReady();

    void onAdClicked();

    /**
     * completed: the video was watched to its end.
     */
    void onAdClosed(boolean completed);

    void onAdRewarded();
}
