package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

/**
 * Posted to the UI thread when an ad finishes, to hide Danmaku.
 */
class HideTask implements Runnable {
    final UnityListener owner;

    HideTask(UnityListener _owner){
        owner = _owner;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
