package com.pelderix.ads;

import android.content.Context;

/**
 * An adt ad whose screen is up: the screen (InterstitialActivity, VideoActivity,
 * InteractiveActivity) tells it what the user does there.
 */
public interface AdScreenEvents {

    void onClicked(Context context);

    /**
     * rewarded: a video watched to the end whose reward the server granted.
     */
    void onClosed(Context context, boolean rewarded);
}
