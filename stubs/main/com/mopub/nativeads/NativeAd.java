/* Stand-in for a MoPub native ad (ad service, not served here): prepare(view) makes the view, and
 * each view inside it that has no click handler of its own, the ad's click area; a click there
 * counts as a click on the ad. renderAdView(view) shows the ad in the view. */
package com.mopub.nativeads;

import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    private int clicks;
    private View renderedView;

    public void prepare(View view) {
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    clicks++;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                prepare(group.getChildAt(i));
            }
        }
    }

    public void renderAdView(View view) {
        renderedView = view;
    }

    /**
     * The clicks the ad has had.
     */
    public int getClickCount() {
        return clicks;
    }

    /**
     * The view the ad was rendered in, or null.
     */
    public View getRenderedView() {
        return renderedView;
    }
}
