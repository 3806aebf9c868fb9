package com.t.tvk.hwg;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app's ad façade: the camera preloads through it and shows an interstitial after a save or a
 * delete. (It is joined to the ad layer's managers once that layer builds; until then it only
 * notes the calls.)
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity) {
        Log.i("AdManager", "loadAd " + activity.getLocalClassName());
    }

    public void showAd(Context context) {
        Log.i("AdManager", "showAd");
    }
}
