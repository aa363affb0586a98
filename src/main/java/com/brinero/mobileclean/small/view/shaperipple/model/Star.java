/*
 * Draws a five-pointed star as one self-crossing closed path inside the 2r square around the
 * center. The Path comes from onSetup and is reset after each draw, so every call starts from an
 * empty path.
 */
package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Star extends BaseShape {

    private Path path;

    @Override
    public void onSetup(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint) {
        float startX = centerX - radius;
        float startY = centerY - radius;

        // Each vertex is an offset, in fractions of radius, from the square's top-left corner. x
        // runs from 0.5r to 1.5r, so the star is r wide and centered, and y runs from 0.5r to
        // 1.45r.
        path.moveTo(startX + 0.5f * radius, startY + 0.84f * radius);
        path.lineTo(startX + 1.5f * radius, startY + 0.84f * radius);
        path.lineTo(startX + 0.68f * radius, startY + 1.45f * radius);
        path.lineTo(startX + 1.0f * radius, startY + 0.5f * radius);
        path.lineTo(startX + 1.32f * radius, startY + 1.45f * radius);
        path.lineTo(startX + 0.5f * radius, startY + 0.84f * radius);
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);

        // Without this reset the next draw would add a second outline to the old one and draw
        // both.
        path.reset();
    }
}
