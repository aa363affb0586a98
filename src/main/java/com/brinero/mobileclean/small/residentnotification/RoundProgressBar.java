/*
 * This custom view draws circular progress. It paints a thin dark-gray ring, an optional centred
 * percent label, and then either a stroked arc or a filled pie sized by progress over max. Style,
 * colours and sizes come from the RoundProgressBar styleable attributes when the view is
 * constructed. setProgress posts an invalidate, so it can be called from a background thread. The
 * colour and size setters only store their values, which show at the next redraw.
 */
package com.brinero.mobileclean.small.residentnotification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xmapps.speed.booster.R;

public class RoundProgressBar extends View {
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float ramtextSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults are white (-1) for each colour, a text size of 12, a stroke width of 2, a max
     * of 100, a visible label and the STROKE style. ramtextSize reads the same textSize attribute
     * with a default of 15.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        this.roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, -1);
        this.roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, -1);
        this.textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, -1);
        this.textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 12.0F);
        this.roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 2.0F);
        this.max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        this.textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        this.style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        this.ramtextSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15.0F);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates use half the width, so the ring is centred only in a square view. For a
        // width of 200 and a roundWidth of 10, centre is 100 and radius is 95.
        int centre = this.getWidth() / 2;
        int radius = (int)((float)centre - this.roundWidth / 2.0F);
        this.paint.setColor(Color.DKGRAY);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0F);
        this.paint.setAntiAlias(true);
        canvas.drawCircle((float)centre, (float)centre, (float)radius, this.paint);
        this.paint.setStrokeWidth(0.0F);
        this.paint.setColor(this.textColor);
        this.paint.setTextSize(this.textSize);
        // Float division truncated to an int, so 37 of 200 gives 18.5, which becomes 18. A label
        // showing 0 is never drawn, and neither is any label in FILL style.
        int percent = (int)((float)this.progress / (float)this.max * 100.0F);
        float textWidth = this.paint.measureText(percent + "%");
        if (this.textIsDisplayable && percent != 0 && this.style == STROKE) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setStrokeWidth(1.0F);
            // Adding half the text size to the baseline, minus 2, roughly centres the digits
            // vertically on the circle.
            canvas.drawText(percent + "%", (float)centre - textWidth / 2.0F, (float)centre + this.textSize / 2.0F - 2.0F, this.paint);
        }

        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setColor(this.roundProgressColor);
        // The arc's bounding box uses the same radius as the ring, so the progress stroke lies on
        // the ring's centre line.
        RectF oval = new RectF((float)(centre - radius), (float)(centre - radius), (float)(centre + radius), (float)(centre + radius));
        switch(this.style) {
        case STROKE:
            this.paint.setStyle(Paint.Style.STROKE);
            // Starts at 90°, the bottom, and sweeps clockwise. Integer math: 7 of 100 gives
            // 2520/100 = 25°. 360*progress overflows int once progress exceeds about 5.96 million.
            // A max of 0 sweeps nothing.
            canvas.drawArc(oval, 90.0F, (float)(this.max > 0 ? 360 * this.progress / this.max : 0), false, this.paint);
            break;
        case FILL:
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // When progress is zero nothing is drawn. Passing true for useCenter closes the arc
            // into a pie wedge.
            if (this.progress != 0) {
                canvas.drawArc(oval, 90.0F, (float)(this.max > 0 ? 360 * this.progress / this.max : 0), true, this.paint);
            }
        }

    }

    public synchronized int getMax() {
        return this.max;
    }

    /**
     * A negative max is clamped to 0. The current progress is not re-clamped here, and the view is
     * not redrawn.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }

        this.max = max;
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    /**
     * A negative value becomes 1 and is then capped at max. So -5 with a max of 100 becomes 1, and
     * with a max of 0 it becomes 0.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 1;
        }

        if (progress > this.max) {
            progress = this.max;
        }

        if (progress <= this.max) {
            this.progress = progress;
            this.postInvalidate();
        }

    }

    public int getCircleColor() {
        return this.roundColor;
    }

    /**
     * This setter and the ones after it store the value without invalidating, so the change
     * appears only when the view next redraws, for example after setProgress.
     */
    public void setCircleColor(int circleColor) {
        this.roundColor = circleColor;
    }

    public int getCircleProgressColor() {
        return this.roundProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.roundProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return this.roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public float getRamtextSize() {
        return this.ramtextSize;
    }

    public void setRamtextSize(float ramtextSize) {
        this.ramtextSize = ramtextSize;
    }
}
