/*
 * Draws an upward-pointing triangle with its apex radius above the center and a base 2r wide,
 * radius below the center. The Path comes from onSetup and is emptied after each draw.
 */
package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Triangle extends BaseShape {

    private Path path;

    @Override
    public void onSetup(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint) {
        // Radius is truncated to an int, so a radius of 10.9 puts the vertices 10 pixels out.
        int measure = (int) radius;
        path.moveTo(centerX, centerY - measure);
        path.lineTo(centerX - measure, centerY + measure);
        path.lineTo(centerX + measure, centerY + measure);
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);

        path.reset();
    }
}
