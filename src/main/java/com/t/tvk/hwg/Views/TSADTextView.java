/*
 * Paints a slanted white shine band over the text and sweeps it across from left to right, again
 * and again. onSizeChanged stores the size, builds the band's gradient and starts the first sweep.
 * Each sweep's update listener writes shineOffset and invalidates, so onDraw paints the band at
 * the new offset over the text the superclass drew. The end of each sweep starts the next;
 * detaching drops the listeners and cancels, and reattaching restarts a stopped sweep.
 */
package com.t.tvk.hwg.Views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.t.base.util.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public class TSADTextView extends TextView {

    private Paint paint;
    private int shineWidth;
    /**
     * Horizontal shift of the band in pixels, written by the running sweep and read by onDraw.
     */
    float shineOffset;
    private int viewWidth;
    private int viewHeight;
    private ValueAnimator shineAnimator;

    public TSADTextView(Context context) {
        super(context);
        initPaint();
    }

    public TSADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // By the Porter-Duff SRC_ATOP rule the band takes the alpha of the pixels under it, so it
        // brightens what is already drawn instead of covering transparent areas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        shineWidth = DisplayUtils.dpToPx(getContext(), 16);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The gradient spans shineWidth pixels, nearly transparent at both edges and opaque white
        // in the middle, the same width as the rectangle drawn in onDraw.
        LinearGradient linearGradient = new LinearGradient(0, 0, shineWidth,0, new int[]{0x0dffffff,0xffffffff,0x0dffffff}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Starting two band widths left of the view keeps the band out of sight until the first
        // update; at 16 dp on a density of 2 the band is 32 px wide and the offset is -64 px.
        shineOffset = -shineWidth * 2;
        // The sweep of the old size stops, listeners first so its end starts no other sweep.
        if (shineAnimator != null) {
            shineAnimator.removeAllListeners();
            shineAnimator.cancel();
        }
        startShineAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The shift comes before the 45 degree turn, so the band turns about its shifted origin;
        // reaching twice the height above and below keeps the slanted band across the full height.
        canvas.translate(shineOffset, 0);
        canvas.rotate(45);
        canvas.drawRect(0, - viewHeight * 2, shineWidth, viewHeight * 2, paint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on a window, a sweep stopped by the detach starts again.
        if (shineAnimator != null && !shineAnimator.isStarted()) {
            startShineAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the sweep stops, listeners first so its end starts no other sweep.
        if (shineAnimator != null) {
            shineAnimator.removeAllListeners();
            shineAnimator.cancel();
        }
    }

    final void startShineAnimation() {
        // Runs from off the left edge to twice the width; for a 300 px view with a 32 px band the
        // offset goes from -64 to 600 px.
        shineAnimator = ValueAnimator.ofFloat(-shineWidth * 2, viewWidth * 2);
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator valueAnimator){
                shineOffset = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        // Each sweep waits 2.2 s and then lasts 1.2 s, so one passes about every 3.4 s.
        shineAnimator.setStartDelay(2200);
        shineAnimator.setDuration(1200);
        shineAnimator.start();
        // Each finished sweep builds a new animator, so the shine repeats while the view is on a
        // window.
        shineAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startShineAnimation();
            }
        });
    }
}
