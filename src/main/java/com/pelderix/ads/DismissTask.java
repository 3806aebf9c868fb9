/*
 * Runnable posted to the UI thread by PlayListener.onAdEnd to hide the Danmaku overlay.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class DismissTask implements Runnable {
    final PlayListener owner;

    DismissTask(PlayListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
