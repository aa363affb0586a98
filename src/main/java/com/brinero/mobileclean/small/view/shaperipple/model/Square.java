/*
 * Draws an axis-aligned square of side 2 × radius centered on the given point. It reuses one Rect
 * created in onSetup, so onSetup must run first.
 */
package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Square extends BaseShape {

    private Rect rect;

    @Override
    public void onSetup(Context context, Paint paint) {
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint) {
        // The cast truncates toward zero, so with center 100 and radius 10.7 the square spans 89
        // to 110.
        rect.left = (int) (centerX - radius);
        rect.right = (int) (centerX + radius);
        rect.top = (int) (centerY - radius);
        rect.bottom = (int) (centerY + radius);

        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }
}
