/* Stand-in for an AppLovin ad (see AppLovinSdk). */
package com.applovin.sdk;

public class AppLovinAd {

    private final String zoneId;
    private final boolean videoAd;

    public AppLovinAd(String zoneId, boolean videoAd) {
        this.zoneId = zoneId;
        this.videoAd = videoAd;
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean isVideoAd() {
        return videoAd;
    }
}
