package com.norlanex.mdt.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps the app's layout of a native ad and names which of its views are the ad's parts.
 */
public class NativeAdView extends FrameLayout {

    private View titleView;
    private View descView;
    private AdIconView adIconView;
    private MediaView mediaView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getDescView() {
        return descView;
    }

    public void setDescView(View descView) {
        this.descView = descView;
    }

    public AdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(AdIconView adIconView) {
        this.adIconView = adIconView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }
}
