package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class HideTask implements Runnable {
    final DisplayListener owner;

    HideTask(DisplayListener o) {
        owner = o;
    }

    @Override
    public void run() {
        // Same rule as destroy: the overlay is hidden only when the placement has video
        // enabled.
        if(!owner.owner.videoEnabled)return;
        Danmaku.hide();
    }
}
