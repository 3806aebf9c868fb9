/* Stand-in for Facebook Audience Network's banner: a load is filled, on the main thread, unless
 * the placement id is empty; a click on the view reports clicked. */
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import stubs.ads.AdScreen;

public class AdView extends View implements Ad {

    private final String placementId;
    private final AdSize size;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        this.size = size;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loaded && listener != null) {
                    // A click only reports onAdClicked in this stub; an Audience Network banner
                    // also opens the advertiser's destination.
                    listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(AdView.this, new AdError(1, "empty placement id"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded(AdView.this);
                // The impression is logged right after the load in this stub, while Audience
                // Network logs it once the banner is actually on screen.
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (size.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
