package com.brinero.mobileclean.small.view.shaperipple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shape that ShapeRipple draws once per ripple, centered on the view, at the ripple's radius and
 * color.
 */
public abstract class BaseShape {

    public abstract void onSetup(Context context, Paint paint);

    public abstract void onDraw(Canvas canvas, int centerX, int centerY,
            float radius, int color, int strokeSize, Paint paint);
}
