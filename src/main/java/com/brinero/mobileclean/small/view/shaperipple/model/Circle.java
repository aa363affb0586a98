/*
 * Draws a circle of the given center and radius in the given color, using the paint the caller
 * passes in; it needs no setup state.
 */
package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle extends BaseShape {

    @Override
    public void onSetup(Context context, Paint paint) {

    }

    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint) {
        // The color is set on the passed paint at each draw, so it replaces any color a previous
        // draw left on that paint.
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
