package com.pelderix.ads;

import com.tapjoy.TJPlacement;

final class TapjoyPlacementId {

    /**
     * The id reported for a Tapjoy placement: its name and the placement object, the same for
     * every event of that placement.
     */
    static String getId(TJPlacement placement) {
        return placement.getName() + "_" + Integer.toHexString(System.identityHashCode(placement));
    }
}
