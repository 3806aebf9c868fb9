/*
 * Public entry point for a rewarded video of one placement. Each method passes straight through to
 * the VideoAdLoader that the constructor builds with the same activity, placement and listener.
 */
package com.norlanex.mdt.video;

import android.app.Activity;

import com.norlanex.mdt.ads.VideoAdLoader;

/**
 * Rewarded video ad of one placement; the work is VideoAdLoader's.
 */
public class VideoAd {

    private VideoAdLoader mVideo;

    public VideoAd(Activity activity, String placementId, VideoAdListener listener) {
        mVideo = new VideoAdLoader(activity, placementId, listener);
    }

    public void loadAd() {
        mVideo.loadAd();
    }

    public boolean isReady() {
        return mVideo.isReady();
    }

    public void show() {
        mVideo.show();
    }

    public void destroy() {
        mVideo.destroy();
    }
}
