/*
 * Draws a filled circle in a colour parsed from a hex string. When selected, the fill shrinks to
 * three quarters of the radius and a dark grey ring is drawn at full radius, leaving a gap between
 * them.
 */
package com.zy.watermark.camera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One round swatch of the colour picker; the selected one has a ring around it.
 */
public class ColorView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.DKGRAY);
    }

    public void setColor(String hex, boolean selected) {
        // Color.parseColor throws on text it cannot read, so hex must be a form it accepts, such
        // as "#RRGGBB".
        fill.setColor(Color.parseColor(hex));
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the whole stroke width keeps the ring inside the view. For a 48 px view at
        // density 3, the stroke is 9 px and the radius 15, and a selected fill gets 11.25.
        float radius = Math.min(cx, cy) - ring.getStrokeWidth();
        canvas.drawCircle(cx, cy, selected ? radius * 0.75f : radius, fill);
        if (selected) {
            canvas.drawCircle(cx, cy, radius, ring);
        }
    }
}
