/*
 * Hides the danmaku overlay when the adapter has it enabled; VideoPlaybackListener posts it to the
 * UI thread when playback ends.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class PlaybackHideTask implements Runnable {
    final VideoPlaybackListener videoListener;
    PlaybackHideTask(VideoPlaybackListener listener) {
        videoListener = listener;
    }
    @Override
    public void run() {
        if (videoListener.adapter.danmakuEnabled) {
            Danmaku.hide();
        }
    }
}
