package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

/**
 * This is posted from onAdEnd so that Danmaku.hide runs on the UI thread.
 */
class HideDanmakuTask implements Runnable {
    final VunglePlayCallback owner;

    HideDanmakuTask(VunglePlayCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
