/*
 * Keeps its children in a fixed width/height ratio: setRatio stores the ratio and asks for a new
 * layout, and onMeasure shrinks one side so the other fills its space.
 */
package com.zy.watermark.camera.app.business.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width/height ratio, as large as its space allows.
 */
public class AspectFrameLayout extends FrameLayout {

    /**
     * -1 means no ratio is set, so onMeasure measures as a plain FrameLayout.
     */
    private double ratio = -1;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the width/height ratio; true when it changed.
     */
    public boolean setRatio(double ratio) {
        if (ratio > 0 && ratio != this.ratio) {
            this.ratio = ratio;
            requestLayout();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // With ratio 0.75 and a 1080×1920 space the height becomes 1440; with 1080×1200 the
            // width becomes 900. A zero height bound takes the height from the width.
            if (height == 0 || width < height * ratio) {
                height = (int) (width / ratio);
            } else {
                width = (int) (height * ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
