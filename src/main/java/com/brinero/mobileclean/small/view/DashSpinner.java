/*
 * Draws DASH_COUNT radial strokes around the view's center on every onDraw, lighting the first
 * round(progress × 60) of them; setProgress only stores the value and asks for a redraw.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of dashes; the share of dashes given by the progress (0 to 1) is drawn lit, clockwise
 * from the top.
 */
public class DashSpinner extends View {
    private static final int DASH_COUNT = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress = 0f;

    public DashSpinner(Context context) {
        super(context);
    }

    public DashSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring fits the smaller half-dimension; dashes run from 85% to 100% of it, and the
        // stroke width is 4% of it.
        float outer = Math.min(cx, cy);
        float inner = outer * 0.85f;
        mPaint.setStrokeWidth(outer * 0.04f);
        // For example, progress 0.5 lights 30 dashes; values above 1 light all of them and values
        // below 0 light none, since the value is not clamped.
        int lit = Math.round(mProgress * DASH_COUNT);
        for (int i = 0; i < DASH_COUNT; i++) {
            mPaint.setColor(i < lit ? Color.WHITE : 0x55FFFFFF);
            // Subtracting π/2 puts dash 0 at the top; with y growing downward, rising angles go
            // clockwise.
            double angle = 2 * Math.PI * i / DASH_COUNT - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, mPaint);
        }
    }
}
