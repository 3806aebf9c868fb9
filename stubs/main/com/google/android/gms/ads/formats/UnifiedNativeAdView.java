/* Stand-in for Google Mobile Ads' UnifiedNativeAdView: the view a unified native ad is shown in;
 * once the ad is set, a click on one of the asset views given to it counts as a click on the ad. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {

    private final List<View> assetViews = new ArrayList<>();

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        assetViews.add(view);
    }

    public void setIconView(View view) {
        assetViews.add(view);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setNativeAd(final UnifiedNativeAd ad) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (ad.listener != null) {
                    ad.listener.onAdClicked();
                    ad.listener.onAdOpened();
                    ad.listener.onAdLeftApplication();
                }
            }
        };
        for (View view : assetViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }
}
