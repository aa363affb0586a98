/*
 * Drives a WaveView with three animators played together: a looping horizontal wave shift, a
 * one-shot water-level move from the start ratio to the end ratio, and a looping amplitude swell.
 * Callers set the duration and both ratios, then call startAnimation. The properties are animated
 * by name, so WaveView needs matching setters. Only the water-level animator ever finishes on its
 * own; its end sets mIsAnimaFinish and notifies the optional listener.
 */
package com.brinero.mobileclean.small.view.waveview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {
    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;
    private WaveAnimaListener mWaveAnimaListener;
    /**
     * Set back to true when the level animator ends, or through setAnimaStatus.
     */
    public boolean mIsAnimaFinish = true;

    /**
     * Both ratios go unchanged to the water-level animator as its start and end values.
     */
    private float mEndWaterLevelRatio = 0;
    private float mStartWaterLevelRatio = 0;

    /**
     * Duration in milliseconds of the water-level move; if it stays 0, the level goes straight to
     * the end ratio.
     */
    private int mDuration = 0;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void setDuration(int duration){
        mDuration = duration;
    }

    public void setEndWaterLevelRatio(float ratio) {
        mEndWaterLevelRatio = ratio;
    }

    public void setStartWaterLevelRatio(float ratio) {
        mStartWaterLevelRatio = ratio;
    }

    public float getEndWaterLevelRatio(){
        return mEndWaterLevelRatio;
    }

    public void setAnimaStatus(boolean status){
        mIsAnimaFinish = status;
    }

    /**
     * Each call ends the stored set, then builds a new set and stores it, so cancel() ends the
     * one that runs.
     */
    public void startAnimation() {
        // end() runs the previous animators to their final values and fires their end callbacks.
        // An earlier level listener can therefore still report completion and set mIsAnimaFinish
        // to true.
        cancel();
        List<Animator> animators = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(
                mWaveView, "waveShiftRatio", 0f, 1f);
        // One full shift per second, repeated forever with linear timing so the wave moves at a
        // steady speed.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // vertical animation.
        // water level moves from the start ratio to the end ratio
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(
                mWaveView, "waterLevelRatio", mStartWaterLevelRatio, mEndWaterLevelRatio);
        waterLevelAnim.setDuration(mDuration);
        waterLevelAnim.setInterpolator(new LinearInterpolator());
        animators.add(waterLevelAnim);

        // amplitude animation.
        // wave grows big then grows small, repeatedly
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(
                mWaveView, "amplitudeRatio", 0.02f, 0.03f);
        // The amplitude swings between 0.02 and 0.03 over 5 seconds each way, reversing instead of
        // jumping back, for a 10-second cycle.
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        // The wave is shown at once, before start, and again when the level animator starts.
        mWaveView.setShowWave(true);

        // The listener goes on the level animator alone because the other two repeat forever and
        // never end by themselves.
        waterLevelAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mWaveView.setShowWave(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimaFinish = true;
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.endAnima();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimatorSet.start();
    }

    public void setWaveAnimaListener(WaveAnimaListener waveAnimaListener) {
        mWaveAnimaListener = waveAnimaListener;
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            // Does nothing before the first startAnimation, while no set exists.
            mAnimatorSet.end();
        }
    }

    public static interface WaveAnimaListener {
        public void startAnima();

        public void endAnima();
    }
}
