/*
 * Counts a TextView up from 0 to a target number. The chainable withNumber and setDuration calls
 * store the target, the number format and the length. start() then builds a ValueAnimator that
 * rewrites the text on every frame and tells the end listener when the animation stops. The number
 * and duration are read once when start() runs, but the int-or-float choice is read on every
 * frame.
 */
package com.brinero.mobileclean.small.process;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that counts up from 0 to the number it is given once start() is called. Integers are
 * shown whole, floats with two decimals.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private float number;
    /**
     * Set by whichever withNumber overload was called last.
     */
    private boolean isInt;
    /**
     * Milliseconds; stays 1000 unless setDuration is called before start().
     */
    private long duration = 1000;
    private EndListener mEndListener;

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        // Each call makes a new animator that starts from 0 with the values set so far.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The cast truncates, so an animated value of 124.7 shows "124" for an int target
                // and "124.70" for a float one; String.format uses the default locale, which may
                // change the decimal mark.
                setText(isInt ? String.valueOf((int) value) : String.format("%.2f", value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A listener is optional; onAnimationEnd also runs when the animation is
                // cancelled.
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
