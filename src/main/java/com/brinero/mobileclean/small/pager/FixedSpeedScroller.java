/*
 * Both startScroll overloads ignore any length the caller asks for and use mDuration instead, so
 * every scroll lasts the same time.
 */
package com.brinero.mobileclean.small.pager;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that runs every page change over a fixed duration.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds; it is read at each startScroll, so setDuration changes only the scrolls that
     * start after it.
     */
    private int mDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped here, so even callers that pass their own length get
        // mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
