/*
 * Draws a bitmap resource scaled into the square that bounds a circle of the given radius, and
 * uses only the alpha byte of the color. onSetup decodes the bitmap and creates one reusable Rect,
 * so onSetup must run before onDraw.
 */
package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Image extends BaseShape {

    private final int bitmapResource;

    private Bitmap bitmap;

    private Rect rect;

    public Image(int bitmapResource) {
        this.bitmapResource = bitmapResource;
    }

    @Override
    public void onSetup(Context context, Paint paint) {
        rect = new Rect();
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResource);
    }

    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint) {
        int measure = (int) radius;

        // Only the top byte of the ARGB color is used, so the bitmap keeps its own colors; for
        // example 0x80FF0000 gives alpha 128, which draws the bitmap half transparent.
        paint.setAlpha((color >> 24) & 0xFF);
        rect.set(centerX - measure,
                centerY - measure,
                centerX + measure,
                centerY + measure);

        // A null source rect draws the whole bitmap, stretched to fill the 2r by 2r destination.
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
