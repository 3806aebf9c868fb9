/* Stand-in for the danmaku overlay library (the running comments shown over a playing ad; not
 * served here): it keeps which placement's overlay is up, until hide(). */
package com.admuing.danmaku;

import android.content.Context;

public class Danmaku {

    private static String shownPlacementId;

    public static void show(Context context, String placementId, String networkType, String id) {
        shownPlacementId = placementId;
    }

    public static void hide() {
        shownPlacementId = null;
    }

    /**
     * The placement whose overlay is up, or null.
     */
    public static String getShownPlacementId() {
        return shownPlacementId;
    }
}
