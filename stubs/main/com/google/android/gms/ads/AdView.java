/* Stand-in for Google Mobile Ads' banner view: a load is filled, on the main thread, unless the ad
 * unit id is empty; a click on the filled banner opens the ad (onAdOpened). */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import stubs.ads.AdScreen;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded && listener != null) {
                    listener.onAdOpened();
                }
            }
        });
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set, the load is dropped and the banner stays unfilled in this
                // stub, unlike the real SDK, whose load does not depend on a listener.
                if (listener == null) {
                    return;
                }
                if (adSize == null || TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(1);
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
