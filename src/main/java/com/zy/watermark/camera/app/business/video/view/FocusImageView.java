/*
 * Draws a round focus ring as a stroked oval and moves it with margins so its centre sits on a
 * tapped point. showFocusAt sizes, places and shows the ring in white. Then showFocusSuccess or
 * showFocusFailed recolours it and posts the shared hide runnable, which removes the ring after
 * HIDE_DELAY_MS. A new tap during that delay cancels the pending hide, so the new ring stays
 * visible until its own result arrives.
 */
package com.zy.watermark.camera.app.business.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The focus ring: shown white where the screen was tapped, then green when the camera focused or
 * red when it failed, and hidden shortly after.
 */
public class FocusImageView extends ImageView {

    static final int RING_DP = 64;
    static final long HIDE_DELAY_MS = 800;

    private final GradientDrawable ring = new GradientDrawable();
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setShape(GradientDrawable.OVAL);
        setImageDrawable(ring);
        setVisibility(View.GONE);
    }

    /**
     * Shows the ring centred on a point of the screen.
     */
    public void showFocusAt(Point point) {
        // The side is 64 dp in px, e.g. 192 px at density 3. Subtracting half of it centres the
        // ring: a tap at (540, 960) gives margins 444 and 864. A parent without margin params only
        // gets the size, so the ring stays at its layout position.
        int size = (int) (RING_DP * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = point.x - size / 2;
            ((ViewGroup.MarginLayoutParams) params).topMargin = point.y - size / 2;
        }
        setLayoutParams(params);
        setRing(Color.WHITE);
        // Without this, a hide posted by an earlier success or failure could remove the ring that
        // was just shown.
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
    }

    public void showFocusSuccess() {
        setRing(Color.GREEN);
        postDelayed(hide, HIDE_DELAY_MS);
    }

    public void showFocusFailed() {
        setRing(Color.RED);
        postDelayed(hide, HIDE_DELAY_MS);
    }

    private void setRing(int color) {
        // The ring is 2 dp wide, so it is 6 px at density 3.
        ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
        invalidate();
    }
}
