/* Stand-in for AppLovin's interstitial dialog (see com.applovin.sdk.AppLovinSdk): it shows a
 * loaded ad on stubs.ads.AdScreen. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

import stubs.ads.AdScreen;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        AdScreen.show(new AdScreen.Viewer() {
            @Override
            public void shown() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
            }

            @Override
            public void clicked() {
                if (clickListener != null) {
                    clickListener.adClicked(ad);
                }
            }

            // Nothing is reported on a full watch; this stub also lacks AppLovin's video playback
            // listener setter.
            @Override
            public void watched() {
            }

            @Override
            public void closed() {
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
