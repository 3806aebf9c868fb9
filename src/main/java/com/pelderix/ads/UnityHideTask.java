/*
 * Runnable that UnityListener posts to the UI thread to hide the Danmaku overlay after an ad
 * finishes.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class UnityHideTask implements Runnable {
    final UnityListener owner;

    UnityHideTask(UnityListener _owner){
        owner = _owner;
    }

    @Override
    public void run() {
        Danmaku.hide();
    }
}
