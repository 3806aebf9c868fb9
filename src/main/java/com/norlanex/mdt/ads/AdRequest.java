/*
 * Carries a placement id fixed at construction and an ad format added by a chainable setter;
 * MediationUtils.startRequest sends both as pid and fmt.
 */
package com.norlanex.mdt.ads;

/**
 * An ad object's request for its placement's instance list.
 */
public final class AdRequest {

    private final String placementId;
    /**
     * Stays 0 until setAdFormat is called, and 0 is then sent as fmt.
     */
    private int adFormat;

    public AdRequest(String placementId) {
        this.placementId = placementId;
    }

    public AdRequest setAdFormat(int adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    String getPlacementId() {
        return placementId;
    }

    int getAdFormat() {
        return adFormat;
    }
}
