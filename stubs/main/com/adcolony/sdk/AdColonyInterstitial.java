/* Stand-in for the AdColony SDK's interstitial (see AdColony): it shows once; watched to the end
 * it reports a reward to the reward listener before it closes. */
package com.adcolony.sdk;

import stubs.ads.AdScreen;

public class AdColonyInterstitial {

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean used;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    /**
     * Shown or destroyed ads have expired.
     */
    public boolean isExpired() {
        return used;
    }

    public void show() {
        if (used) {
            return;
        }
        used = true;
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                listener.onOpened(AdColonyInterstitial.this);
            }

            @Override
            public void clicked() {
                listener.onClicked(AdColonyInterstitial.this);
            }

            @Override
            public void watched() {
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(true));
                }
            }

            @Override
            public void closed() {
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }

    public void destroy() {
        used = true;
    }
}
