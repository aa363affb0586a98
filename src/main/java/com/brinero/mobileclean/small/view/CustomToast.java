/*
 * A toast that stretches over the whole screen with a custom layout and, while it shows, loops a
 * gesture image sliding upward. show() sets the layout before the toast appears and starts the
 * animation after it. cancel() stops the animation and hides the image before dismissing. Both
 * methods print and swallow any exception, so a failure never reaches the caller.
 */
package com.brinero.mobileclean.small.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.xmapps.speed.booster.R;

public class CustomToast extends Toast {

    private final Context mContext;
    private final View mCustomView;
    private final ImageView mGestureView;
    /**
     * Screen height in pixels, read once in the constructor, which fixes how far the gesture image
     * travels; later display changes are not picked up.
     */
    private int height;

    public CustomToast(Context context) {
        super(context);
        mContext = context;
        // 加载自定义布局
        mCustomView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        // The gesture image is looked up once from the inflated layout; show() and cancel() only
        // toggle its animation and visibility.
        mGestureView = (ImageView) mCustomView.findViewById(R.id.img_gusture);
        // 设置默认属性
        setGravity(Gravity.FILL, 0, 0);
        setDuration(LENGTH_SHORT);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void cancel() {
        try {
            // The loop is cleared and the image hidden first; if that throws, the exception is
            // printed and the toast is still dismissed.
            stopTransAnimeForGusture();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.cancel();
    }

    @Override
    public void show() {
        try {
            // The custom view is attached on every show, before super.show(), because the toast
            // needs a view to display; if anything throws, the animation is not started.
            setCustomView();
            super.show();
            startTransAnimeForGusture();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setCustomView() {
        setView(mCustomView);
    }

    private void startTransAnimeForGusture() {
        // Moves only vertically, from 0 to minus a quarter of the height, in 1000 ms, forever;
        // with height 1920 the image rises 480 px and jumps back each second.
        TranslateAnimation anim = getTransAnim(0, 0, 0, -height/4, 1000, true);
        mGestureView.startAnimation(anim);
        mGestureView.setVisibility(View.VISIBLE);
    }

    private void stopTransAnimeForGusture() {
        mGestureView.clearAnimation();
        mGestureView.setVisibility(View.GONE);
    }

    /**
     * 获取平移动画效果
     */
    private TranslateAnimation getTransAnim(float fromX, float toX, float fromY, float toY, long duration, boolean isLoop) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        // A looping animation restarts from its start each cycle, while a one-shot one keeps its
        // end position through fillAfter; only the looping path is used here.
        if (isLoop) {
            animation.setRepeatCount(Animation.INFINITE);
        } else {
            animation.setFillAfter(true);
        }
        return animation;
    }

}
