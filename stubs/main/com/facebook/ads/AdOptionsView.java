/* Stand-in for Facebook Audience Network's AdOptionsView: the ad-choices mark of a native ad,
 * placed in the ad's layout (see NativeAd). */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
