/*
 * Overlay view that tracks a sequence of apps being stopped one by one. It shows the icon and name
 * of the next app, the memory still held in MB, and a progress counter. The total sits in the
 * static remainingsize, shared by all instances; the one-argument constructor seeds it from
 * MyAccessibilityService.serviceinfo, and each finished item subtracts its app's memory. Callers
 * show an app with updatePreKillView and then call itemKillAfterAnim. When the service's list is
 * empty after an item, the counters reset and unitFadeInEnd fires. colorChangeAnim is a second
 * path that also ends in unitFadeInEnd.
 */
package com.brinero.mobileclean.small.process;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.model.ProcessInfo;
import com.xmapps.speed.booster.R;

public class MyDesktopLayout extends FrameLayout {
    private ImageView iv_item_process_icon;
    private RelativeLayout rl_mylayout_bg;
    private RelativeLayout rl_mylayout_uit;
    private RelativeLayout rl_mylayout_rocket;
    private TextView tv_mlayout_count;
    private TextView tv_progress_kill;
    private TextView tv_item_process_name;
    private TextView tv_mylayout_clean_dis;
    private LinearLayout ll_anim_out;

    /**
     * Bytes of memory held by apps still queued, shown as whole MB by integer division.
     */
    public static long remainingsize;//总剩余多少内存

    private MyDeskAnimationListener listener;
    private Context context;

    /**
     * Count of items whose exit animation has finished; initView resets it to 0.
     */
    private int progress;

    public void setMyDeskAnimationListener(MyDeskAnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Notified when the whole sequence ends, either when the list empties in itemKillAfterAnim or
     * when colorChangeAnim finishes.
     */
    public interface MyDeskAnimationListener {
        void unitFadeInEnd();
    }

    public MyDesktopLayout(Context context) {
        super(context);
        this.context = context;
        // Only this constructor sets the shared total, from the memory of the queued apps. Layouts
        // inflated from XML keep whatever value is already there.
        remainingsize = 0;
        for (ProcessInfo info : MyAccessibilityService.serviceinfo) {
            remainingsize += info.getMemSize();
        }
        initView();
    }

    public MyDesktopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyDesktopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates view_mydesktop into this layout and shows the current remainingsize, e.g. 157286400
     * bytes displays as 150.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mydesktop, this, true);
        iv_item_process_icon = findViewById(R.id.iv_item_process_icon);
        rl_mylayout_bg = findViewById(R.id.rl_mylayout_bg);
        rl_mylayout_uit = findViewById(R.id.rl_mylayout_uit);
        rl_mylayout_rocket = findViewById(R.id.rl_mylayout_rocket);
        tv_mlayout_count = findViewById(R.id.tv_mlayout_count);
        tv_progress_kill = findViewById(R.id.tv_progress_kill);
        tv_item_process_name = findViewById(R.id.tv_item_process_name);
        tv_mylayout_clean_dis = findViewById(R.id.tv_mylayout_clean_dis);
        ll_anim_out = findViewById(R.id.ll_anim_out);
        progress = 0;
        // Appending "" turns the long into a CharSequence for setText.
        tv_mlayout_count.setText(remainingsize / (1024 * 1024) + "");
        tv_progress_kill.setText("0/0");
    }

    /**
     * Shows the app about to be stopped. Names longer than 12 characters are cut to their first 11
     * plus "..", so a 15-character name becomes 13 characters. info and its name must be non-null.
     */
    public void updatePreKillView(ProcessInfo info) {
        ll_anim_out.setVisibility(View.VISIBLE);
        tv_progress_kill.setVisibility(View.VISIBLE);
        iv_item_process_icon.setImageDrawable(info.getAppIcon());
        String appName = info.getAppName();
        String appName_ = appName;
        if (appName.length() > 12) {
            appName_ = info.getAppName().substring(0, 11) + "..";
        }
        tv_item_process_name.setText(appName_);
    }

    /**
     * Fades the item row out while sliding it up over 400 ms. When the animation ends, it
     * subtracts the app's memory, advances progress and hides the row. A null info only advances
     * the counter.
     */
    public void itemKillAfterAnim(final ProcessInfo info) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation=new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(400);
        animationSet.addAnimation(alphaAnimation);

        // A Y end of -2 RELATIVE_TO_SELF moves the row up by twice its own height; X stays fixed.
        TranslateAnimation travelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2);
        travelAnimation.setDuration(400);
        animationSet.addAnimation(travelAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (info != null) {
                    // e.g. 300 MB remaining and a 50 MB app leave 250 shown.
                    remainingsize -= info.getMemSize();
                    tv_mlayout_count.setText(remainingsize / (1024 * 1024) + "");
                }
                progress++;
                tv_progress_kill.setText(progress + "/" + "0");
                ll_anim_out.setVisibility(View.INVISIBLE);

                // Completion is judged from the service's list when this animation ends, not from
                // progress. An empty list zeroes both counters and notifies the listener.
                if (MyAccessibilityService.serviceinfo != null && MyAccessibilityService.serviceinfo.size() == 0) {//完全杀完了
                    remainingsize = 0;
                    tv_mlayout_count.setText(remainingsize / (1024 * 1024) + "");
                    tv_progress_kill.setText("0" + "/" + "0");
                    ll_anim_out.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.unitFadeInEnd();
                    }
                }
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_anim_out.startAnimation(animationSet);
    }


    /**
     * Plain fade of the background container with no fill-after, so the view returns to its normal
     * alpha when the animation ends.
     */
    public void unitFadeIn(long duration, float from, float to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        rl_mylayout_bg.startAnimation(alphaAnimation);
    }

    /**
     * setFillAfter keeps the end alpha, so a fade to 0 leaves the view transparent while it still
     * takes up layout space.
     */
    public void comFade(View view, long duration, float from, float to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Animates the background from comm_bar_bg to main_green over 500 ms. ArgbEvaluator blends
     * each colour channel, whereas plain int interpolation would pass through unrelated colours.
     * Three views fade out over the same 500 ms as it starts, and the listener is notified at the
     * end.
     */
    public void colorChangeAnim(View view) {
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(view,
                "backgroundColor", getResources().getColor(R.color.comm_bar_bg), getResources().getColor(R.color.main_green));
        colorAnim.setDuration(500);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comFade(rl_mylayout_uit, 500, 1f, 0f);
                comFade(tv_mylayout_clean_dis, 500, 1f, 0f);
                comFade(tv_progress_kill, 500, 1.0f, 0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.unitFadeInEnd();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(colorAnim);
        animatorSet.start();
    }


    /**
     * Behaves the same as comFade.
     */
    public void comFadeAnim(View view, long duration, float from, float to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
}
