package com.pelderix.ads;

import android.view.View;

import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;

/**
 * Forwards the click to the hidden click button of the ad view.
 */
class ViewClickRelay implements View.OnClickListener {
    final NativeAdRenderer renderer;
    final NativeAdView adView;

    ViewClickRelay(NativeAdRenderer renderer, NativeAdView adView) {
        this.renderer = renderer;
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        // The button is looked up at click time. If no view has that id, this throws.
        adView.findViewById(AdData.clickButtonId).callOnClick();
    }
}
