package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class DismissTask implements Runnable {
    final PlayListener outer;

    DismissTask(PlayListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
