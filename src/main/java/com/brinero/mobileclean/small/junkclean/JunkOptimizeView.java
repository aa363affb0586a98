/*
 * Full-screen overlay shown while junk is cleaned. Every constructor inflates view_junk_optimize
 * into this FrameLayout; startAnimation() then spins the optimize icon endlessly, setprogress()
 * forwards progress to the DashSpinner, and endAnimation() stops the spin.
 */
package com.brinero.mobileclean.small.junkclean;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinero.mobileclean.small.view.DashSpinner;
import com.xmapps.speed.booster.R;

public class JunkOptimizeView extends FrameLayout {

    private RelativeLayout lyOptionView;
    private ImageView imgOptimize;
    private ObjectAnimator processAnimator;
    private DashSpinner dashSpinner;

    public JunkOptimizeView(Context context) {
        super(context);
        initView(context);
    }

    public JunkOptimizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JunkOptimizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Turns the icon a full circle every second and restarts forever; endAnimation() is the only
     * place that stops it.
     */
    public void startAnimation(){
        processAnimator = ObjectAnimator.ofFloat(imgOptimize, "rotation", 360f);
        processAnimator.setDuration(1000);
        processAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        processAnimator.setRepeatMode(ObjectAnimator.RESTART);
        processAnimator.start();
    }

    public void setprogress(float progress){
        dashSpinner.setProgress(progress);
    }

    /**
     * Pausing leaves the icon at its current angle; nothing happens if startAnimation() was never
     * called.
     */
    public void endAnimation(){
        if (processAnimator != null){
            processAnimator.pause();
            imgOptimize.clearAnimation();
        }
    }

    /**
     * Attaches the inflated layout as children of this view, so the two lookups below find views
     * inside it.
     */
    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_junk_optimize, this, true);

        imgOptimize = (ImageView) findViewById(R.id.iv_optimize);
        dashSpinner = (DashSpinner) findViewById(R.id.dashSpinner);
    }
}
