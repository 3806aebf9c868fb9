/* Stand-in for Facebook Audience Network's native ad base (see NativeAd). */
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    /**
     * What a load caches along with the ad.
     */
    public enum MediaCacheFlag {
        ALL
    }
}
