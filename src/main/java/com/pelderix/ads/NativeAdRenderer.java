/*
 * Adapts a MoPub native ad to the host SDK's NativeAdView. registerView gives the ad's media,
 * icon, title, description and call-to-action views a relay listener that, on a user click, clicks
 * a hidden button inside the ad view; it then fills the media and icon containers with bitmaps
 * from AdData and finally calls prepareLayout. prepareLayout adds that hidden button and a 15 dp
 * image view in the top-right corner before handing the container to MoPub. The relays look the
 * button up by AdData.clickButtonId only when clicked, so it must be added within the same
 * registerView call.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.INativeViewEvent;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.util.DensityUtil;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染广告图片设置器
 */
@SuppressLint("ViewConstructor")
public class NativeAdRenderer implements INativeViewEvent {
    private NativeAd nativeAd;
    private AdData adData;
    private AdIconView iconView;
    private MediaView mediaView;

    /**
     * Only stores the ad and its data; no view is touched until registerView.
     */
    public NativeAdRenderer(final Context context, final AdData adData, final NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.adData = adData;
    }

    private void prepareLayout(RelativeLayout adView) {
        try {
            adView.setId(AdData.containerId);
            // A view registered again drops the button and badge it got the last time.
            adView.removeView(adView.findViewById(AdData.clickButtonId));
            adView.removeView(adView.findViewById(AdData.iconId));
            // Hidden button that receives the clicks forwarded from the ad's views
            Button button = new Button(adView.getContext());
            button.setId(AdData.clickButtonId);
            button.setVisibility(View.GONE);

            adView.addView(button);

            ImageView adChoice = new ImageView(adView.getContext());
            adChoice.setId(AdData.iconId);

            adView.addView(adChoice);

            // Converts 15 dp to pixels for the screen density, so on a 2x screen the badge is
            // about 30 px square.
            int dp = DensityUtil.dip2px(adView.getContext(), 15.0F);

            // addView has already given the child default parameters, and because adView is a
            // RelativeLayout they are RelativeLayout.LayoutParams, which makes the casts below
            // valid.
            adChoice.getLayoutParams().width = dp;
            adChoice.getLayoutParams().height = dp;
            ((RelativeLayout.LayoutParams) adChoice.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) adChoice.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // The hidden button and badge must be in place before MoPub prepares and renders the
            // container.
            nativeAd.prepare(adView);
            nativeAd.renderAdView(adView);

        } catch (Throwable t) {
            // Any failure here is logged and swallowed, so registerView still returns normally
            // with the listeners and images already set.
            Logger.log(t.getMessage());
        }
    }

    @Override
    public void registerView(final NativeAdView adView) {

        List<View> clickableViews = new ArrayList<>();

        // Media and icon views are kept in fields because the image step below needs them.
        if (adView.getMediaView() != null) {
            mediaView = adView.getMediaView();
            clickableViews.add(mediaView);
        }

        if (adView.getAdIconView() != null) {
            iconView = adView.getAdIconView();
            clickableViews.add(iconView);
        }

        if (adView.getTitleView() != null) {
            View titleView = adView.getTitleView();
            clickableViews.add(titleView);
        }

        if (adView.getDescView() != null) {
            View descView = adView.getDescView();
            clickableViews.add(descView);
        }

        if (adView.getCallToActionView() != null) {
            View actionView = adView.getCallToActionView();
            clickableViews.add(actionView);
        }

        for (View view : clickableViews) {
            if (view != null) {

                view.setOnClickListener(new ViewClickRelay(this, adView));
            }
        }

        if (adData.getMediaImage() != null) {
            if (mediaView != null) {

                // Clearing first keeps a repeated registration from stacking a second image in the
                // container.
                mediaView.removeAllViews();

                ImageView mediaImageView = new ImageView(adView.getContext());

                mediaView.addView(mediaImageView);

                // When decoding yields no bitmap, the ImageView stays in the container but shows
                // nothing.
                Bitmap mediaBitmap = BitmapUtil.toBitmap(adData.getMediaImage());

                if (mediaBitmap != null) {
                    mediaImageView.setImageBitmap(mediaBitmap);
                }

                mediaImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mediaImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                // This replaces the ViewClickRelay set in the loop above; both forward to the same
                // hidden button.
                mediaView.setOnClickListener(new MediaClickRelay(this, adView));
            }
        }

        if (adData.getIconImage() != null) {
            if (iconView != null) {

                iconView.removeAllViews();

                ImageView brandImageView = new ImageView(adView.getContext());
                iconView.addView(brandImageView);
                Bitmap iconBitmap = BitmapUtil.toBitmap(adData.getIconImage());

                if (iconBitmap != null) {
                    brandImageView.setImageBitmap(iconBitmap);
                }

                brandImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                brandImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                iconView.setOnClickListener(new IconClickRelay(this, adView));
            }
        }

        // Runs last, after every listener and image is in place.
        prepareLayout(adView);
    }

    /**
     * Nothing is released here; the MoPub ad and the views stay referenced by this renderer.
     */
    @Override
    public void destroy() {
    }
}
