/*
 * Declares a chained setup for a RiseNumberTextView: number, duration and end listener, followed
 * by start.
 */
package com.brinero.mobileclean.small.process;

public interface RiseNumberBase {
    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.EndListener callback);

    void start();
}
