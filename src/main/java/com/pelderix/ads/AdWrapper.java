package com.pelderix.ads;

import android.content.Context;

/**
 * A network ad that has started showing for a placement.
 */
public class AdWrapper {

    final String placementId;
    final Context context;
    final AdPlacement placement;

    public AdWrapper(String placementId, Context context, AdPlacement placement) {
        this.placementId = placementId;
        this.context = context;
        this.placement = placement;
    }
}
