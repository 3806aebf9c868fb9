package com.pelderix.ads;

import com.applovin.sdk.AppLovinAd;

final class AppLovinAdId {

    /**
     * The id reported for an AppLovin ad: its zone and the ad object, the same for every event of
     * that ad.
     */
    static String fromAd(AppLovinAd ad) {
        return ad.getZoneId() + "_" + Integer.toHexString(System.identityHashCode(ad));
    }
}
