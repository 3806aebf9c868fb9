/* Stand-in for Google Mobile Ads' reward (see RewardedVideoAd): it carries nothing. */
package com.google.android.gms.ads.reward;

public class RewardItem {

    RewardItem() {
    }
}
