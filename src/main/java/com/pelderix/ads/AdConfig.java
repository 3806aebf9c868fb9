/*
 * Plain holder for one campaign request, filled through its setters. Its fields stay null or 0
 * until they are set, and toString prints all three.
 */
package com.pelderix.ads;

/**
 * One campaign request: the placement and the ad size wanted.
 */
public class AdConfig {

    private String placementId;
    /**
     * The size is kept in whatever unit the caller sets; nothing here converts or checks it.
     */
    private int width;
    private int height;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "AdConfig{placementId=" + placementId + ", width=" + width + ", height=" + height + "}";
    }
}
