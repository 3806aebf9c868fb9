/* Stand-in for AppLovin's rewarded interstitial (see com.applovin.sdk.AppLovinSdk): a preload is
 * filled with a video ad, on the main thread, unless the zone id is empty; the ad shows once. */
package com.applovin.adview;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import stubs.ads.AdScreen;

public class AppLovinIncentivizedInterstitial {

    private final String zoneId;
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The sdk argument is ignored, unlike AppLovin's, which ties the ad to that SDK instance.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId);
    }

    /**
     * listener may be null.
     */
    public void preload(final AppLovinAdLoadListener listener) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    if (listener != null) {
                        listener.failedToReceiveAd(-1);
                    }
                    return;
                }
                ad = new AppLovinAd(zoneId, true);
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }
        });
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * rewardListener: the reward callback, not used here.
     */
    public void show(Activity activity, Object rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, final AppLovinAdClickListener clickListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        AdScreen.show(new AdScreen.Viewer() {
            private boolean watched;

            @Override
            public void shown() {
                displayListener.adDisplayed(shown);
                playbackListener.videoPlaybackBegan(shown);
            }

            @Override
            public void clicked() {
                clickListener.adClicked(shown);
            }

            @Override
            public void watched() {
                watched = true;
            }

            @Override
            public void closed() {
                // Fixed values: 100 when watched to the end, else 50; AppLovin reports the share
                // actually viewed.
                playbackListener.videoPlaybackEnded(shown, watched ? 100 : 50, watched);
                displayListener.adHidden(shown);
            }
        });
    }
}
