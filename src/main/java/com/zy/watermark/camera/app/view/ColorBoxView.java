/*
 * Fills a rectangle with the colour given to setColor and outlines it with a grey stroke 2 dp
 * wide. Until setColor is called, the fill is Paint's default colour.
 */
package com.zy.watermark.camera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A box filled with the current text colour, framed so that white shows too.
 */
public class ColorBoxView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        frame.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so both rectangles are inset by half the width to keep
        // the frame inside the view. For example, 2 dp at density 3 is 6 px, which gives an inset
        // of 3 px.
        float inset = frame.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, fill);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, frame);
    }
}
