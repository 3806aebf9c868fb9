package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

// Hides the danmaku overlay once an ad has finished.
class HideDanmakuTask implements Runnable
{
    final UnityAdsListener owner;

    HideDanmakuTask(final UnityAdsListener owner) {
        this.owner = owner;
    }

    /**
     * Posted from onUnityAdsFinish through AdtAds.runOnUiThread.
     */
    @Override
    public void run() {
        Danmaku.hide();
    }
}
