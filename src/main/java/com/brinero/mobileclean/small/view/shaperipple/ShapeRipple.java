/*
 * Draws RIPPLE_COUNT stroked rings around the view's center, each growing from zero to the largest
 * radius that fits and fading as it grows. One looping linear ValueAnimator drives a shared
 * progress value from 0 to 1 once per rippleDuration, and each update stores it and invalidates.
 * onDraw then offsets each ring's phase by i/RIPPLE_COUNT. startRipple replaces any running
 * animator, while stopRipple, also run on detach, cancels it and clears the field, which onDraw
 * reads as "draw nothing". The Circle shape gets the shared Paint once in the constructor and
 * again with every ring drawn.
 */
package com.brinero.mobileclean.small.view.shaperipple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brinero.mobileclean.small.view.shaperipple.model.BaseShape;
import com.brinero.mobileclean.small.view.shaperipple.model.Circle;

/**
 * Rings that grow from the center to the edge and fade, one wave every duration/RIPPLE_COUNT,
 * between startRipple() and stopRipple().
 */
public class ShapeRipple extends View {
    private static final int RIPPLE_COUNT = 3;
    private static final int RIPPLE_COLOR = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BaseShape rippleShape = new Circle();
    private final int strokeSize;
    private int rippleDuration = 1500;
    private ValueAnimator rippleAnimator;
    private float progress;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 dp in pixels, truncated: density 2.625 gives 5.25, so 5 px. The same
        // value is subtracted from maxRadius so the outermost ring's stroke stays inside the view.
        strokeSize = (int) (2 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeSize);
        rippleShape.onSetup(context, paint);
    }

    public void setRippleDuration(int rippleDuration) {
        this.rippleDuration = rippleDuration;
        // A running animation takes the new duration at once; otherwise it is applied when
        // startRipple builds the next animator.
        if (rippleAnimator != null) {
            rippleAnimator.setDuration(rippleDuration);
        }
    }

    public void startRipple() {
        // The previous animator is cancelled first so two animators never write progress at the
        // same time.
        stopRipple();
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(rippleDuration);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    public void stopRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stopRipple, or before the first startRipple, nothing is drawn even though progress
        // is 0.
        if (rippleAnimator == null) {
            return;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        float maxRadius = Math.min(centerX, centerY) - strokeSize;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The phases are evenly spaced and wrapped by % 1. With progress 0.5 the three rings
            // sit at fractions 0.5, 0.833 and 0.167, so a new ring starts every duration/3.
            float fraction = (progress + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls linearly with radius: fraction 0.25 gives 255 × 0.75 = 191. That value
            // replaces the top byte of the colour while its RGB bits are kept.
            int alpha = (int) (255 * (1f - fraction));
            int color = (alpha << 24) | (RIPPLE_COLOR & 0x00ffffff);
            rippleShape.onDraw(canvas, centerX, centerY, maxRadius * fraction, color, strokeSize, paint);
        }
    }
}
