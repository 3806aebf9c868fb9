package com.norlanex.mdt.video;

import android.app.Activity;

import com.norlanex.mdt.ads.VideoAd2;

/**
 * Rewarded video ad of one placement; the work is VideoAd2's.
 */
public class VideoAd {

    private VideoAd2 mVideo;

    public VideoAd(Activity activity, String placementId, VideoAdListener listener) {
        mVideo = new VideoAd2(activity, placementId, listener);
    }

    public void loadAd() {
        mVideo.loadAd();
    }

    public boolean isReady() {
        return mVideo.canLoadInstances();
    }

    public void show() {
        mVideo.show3();
    }

    public void destroy() {
        mVideo.destroy2();
    }
}
