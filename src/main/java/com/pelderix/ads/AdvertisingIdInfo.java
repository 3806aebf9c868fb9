package com.pelderix.ads;

/**
 * Simple container for AdvertisingId info
 */
public final class AdvertisingIdInfo {
    // Counters driving the parity checks in the getter
    private static int flowCounter = 0;
    private static int flowToggle = 1;
    /**
     * Set once by the package-private constructor, so only com.pelderix.ads builds instances. The ID is
     * whatever string the service replied with, which may be null.
     */
    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingIdInfo(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public String getAdvertisingId() {
        String str;
        int state = flowCounter + 1;
        flowToggle = state % 128;
        if (state % 2 != 0) {
            str = advertisingId;
        } else {
            str = advertisingId;
            Object[] nullArray = null;
            int length = nullArray.length;
        }
        state = flowToggle + 1;
        flowCounter = state % 128;
        if (state % 2 != 0) {
            int quotient = 31 / 0;
        }
        return str;
    }

}
