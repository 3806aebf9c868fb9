/* Stand-in for the AdColony SDK (ad service, not served here): a request for a zone is filled,
 * on the main thread, unless the zone id is empty; the filled ad shows on stubs.ads.AdScreen. */
package com.adcolony.sdk;

import android.text.TextUtils;

import stubs.ads.AdScreen;

public class AdColony {

    static AdColonyRewardListener rewardListener;

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }
}
