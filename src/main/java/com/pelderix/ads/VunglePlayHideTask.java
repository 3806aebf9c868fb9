/*
 * Runnable that VunglePlayCallback posts to the UI thread after playback ends to call
 * Danmaku.hide.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class VunglePlayHideTask implements Runnable {
    final VunglePlayCallback owner;

    VunglePlayHideTask(VunglePlayCallback o) {
        owner = o;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
