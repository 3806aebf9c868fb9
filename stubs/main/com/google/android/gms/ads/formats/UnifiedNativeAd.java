/* Stand-in for Google Mobile Ads' unified native ad (see com.google.android.gms.ads.AdLoader): its
 * texts name its ad unit; set on a UnifiedNativeAdView, a click on one of the view's asset views
 * reports clicked, opened and left to the loader's ad listener. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {

    private final String adUnitId;
    final AdListener listener;

    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Headline of " + adUnitId;
    }

    public String getBody() {
        return "Body of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(new ColorDrawable(Color.BLUE));
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
