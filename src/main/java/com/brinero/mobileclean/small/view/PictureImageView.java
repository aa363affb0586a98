/*
 * onMeasure lets ImageView measure as usual, then passes the measured width and height to the one
 * listener that is set, if any.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its measured size, so thumbnails can be decoded to fit it.
 */
public class PictureImageView extends ImageView {
    private OnMeasureListener onMeasureListener;

    public PictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because only it sets getMeasuredWidth and getMeasuredHeight. Measuring
        // can run several times per layout, so the listener may hear sizes more than once.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
