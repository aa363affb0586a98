/*
 * setProgress clamps the value to 0 to 100 and redraws. onDraw draws the full 270° track in the
 * faint colour, then the filled share over it in the finished colour, then the percentage text
 * centred inside. Stroke width and text size are fixed in dp at construction.
 */
package com.brinero.mobileclean.small.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc filled in proportion to its progress (0 to 100), with the percentage written in its middle.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int finishedStrokeColor = Color.WHITE;
    private int unfinishedStrokeColor = Color.argb(80, 255, 255, 255);

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        // The arc uses a square of the smaller side, anchored at the top-left and inset by the
        // stroke width so the stroke is not clipped.
        float size = Math.min(getWidth(), getHeight());
        rect.set(inset, inset, size - inset, size - inset);
        // Android measures angles clockwise from 3 o'clock, so the arc starts at 135° (lower left)
        // and sweeps over the top to 45°, leaving the 90° gap at the bottom.
        float start = 270 - ARC_ANGLE / 2;
        arcPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, start, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(finishedStrokeColor);
        // For example, progress 40 sweeps 270 × 40 / 100 = 108°.
        canvas.drawArc(rect, start, ARC_ANGLE * progress / 100f, false, arcPaint);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down to centre the glyphs: ascent -22 and descent 6 put it 8 px below the centre.
        float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", rect.centerX(), y, textPaint);
    }
}
