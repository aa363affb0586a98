/*
 * setProgress clamps the value to 0 to 100 and redraws. onDraw paints a grey full-width pill, then
 * a blue pill of the same height over its left part.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with round ends, filled from the left by progress out of 100.
 */
public class RoundCornerProgressBar extends View {
    private static final int MAX = 100;
    private static final int BACKGROUND_COLOR = 0xffe0e0e0;
    private static final int PROGRESS_COLOR = 0xff1b5fcf;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height makes each end a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses the rect with only its right edge moved: width 200 at progress 30 gives 60.
        // Dividing by a float keeps fractions, and both pills share the radius so the end of the
        // fill stays round.
        rect.right = getWidth() * progress / (float) MAX;
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
