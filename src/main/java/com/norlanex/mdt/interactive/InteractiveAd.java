package com.norlanex.mdt.interactive;

import android.app.Activity;

import com.norlanex.mdt.ads.InteractiveVideoAd;

/**
 * Interactive ad of one placement; the work is InteractiveVideoAd's.
 */
public class InteractiveAd {

    private InteractiveVideoAd mInteractive;

    public InteractiveAd(Activity activity, String placementId, InteractiveAdListener listener) {
        mInteractive = new InteractiveVideoAd(activity, placementId, listener);
    }

    public void loadAd() {
        mInteractive.loadAd();
    }

    public boolean isReady() {
        return mInteractive.isReady();
    }

    public void show() {
        mInteractive.show();
    }
}
