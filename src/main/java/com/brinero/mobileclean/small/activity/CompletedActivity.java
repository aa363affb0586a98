/*
 * Shows the completion screen after a cleaning task: plays a Lottie success animation, then
 * reveals the result panel and, when a native ad has loaded, shrinks the animation, slides the
 * panel up and fades the ad in from below. An interstitial is offered when the success animation
 * ends. If one is shown, the result reveal waits until onResume after it closes, and
 * isShowedAnimation keeps the reveal from running twice. The native ad is requested in onCreate
 * and arrives through OnADNativeLoaded. hasNativeAd is read when the result is revealed, so the
 * slide and fade run only if the ad loaded by then.
 */
package com.brinero.mobileclean.small.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brinero.mobileclean.small.AppSettings;
import com.brinero.mobileclean.small.Constants;
import com.brinero.mobileclean.small.FirebaseEventManage;
import com.brinero.mobileclean.small.ads.ADInterstitialManager;
import com.brinero.mobileclean.small.ads.ADNativeCallback;
import com.brinero.mobileclean.small.ads.ADNativeManager;
import com.brinero.mobileclean.small.ads.ADPos;
import com.brinero.mobileclean.small.utils.SharedPreferencesUitl;
import com.brinero.mobileclean.small.utils.TCommUtil;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.FiveRateDialogFragment;
import com.solvano.adlib.common.ADEnum;
import com.solvano.adlib.common.ADNativeAd;
import com.solvano.adlib.common.ADNativeView;
import com.xmapps.speed.booster.R;

import java.util.HashMap;

/**
 * 清理完成窗口
 */
public class CompletedActivity extends FullscreenActivity implements ADNativeCallback {
    private LottieAnimationView lav_compelete_view;//清理动画view
    private FrameLayout fl_ad_container;//广告视图容器
    private FrameLayout fl_title_bar;//title栏容器
    private RelativeLayout fl_process_result;//结果展示容器
    private TextView tv_function_title;//功能入口标题
    private TextView tv_bar_title;
    /**
     * Intent extra keys shared by startWithParams (writer) and onCreate (reader); the title goes
     * to the bar and the description to the function title.
     */
    private static String PARAM_TITLE = "PARAM_TITLE";
    private static String PARAM_DESC = "PARAM_DESC";

    private ObjectAnimator mFadeInObjectAnimator;
    private ADNativeView adNativeView;
    /**
     * Set by OnADNativeLoaded; decides whether displayProcessResult runs its shrink, slide and
     * fade animations.
     */
    private boolean hasNativeAd;
    /**
     * True when an interstitial was shown at the end of the success animation, which hands the
     * result reveal over to onResume.
     */
    private boolean hasIntersitialAd;
    /**
     * Guards displayProcessResult so the path through successAnimationEnd and the path through
     * onResume reveal the result only once between them.
     */
    private boolean isShowedAnimation;
    /**
     * Created on the UI thread, so the delayed success-end step runs there; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    public static void startWithParams(Context context, String title, String desc) {
        Intent intent = new Intent(context, CompletedActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_DESC, desc);
        // A start from a non-Activity context, such as a service or the application, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no calling task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compelete);
        lav_compelete_view = (LottieAnimationView) findViewById(R.id.lav_compelete);
        fl_ad_container = (FrameLayout) findViewById(R.id.fl_ad_container);
        fl_process_result = (RelativeLayout) findViewById(R.id.fl_process_result);
        tv_function_title = (TextView) findViewById(R.id.tv_fucntion_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        fl_title_bar = (FrameLayout) findViewById(R.id.fl_title_bar);
        findViewById(R.id.iv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(PARAM_TITLE);
            String desc = intent.getStringExtra(PARAM_DESC);
            // The description fills the large function title and the title fills the bar. A
            // missing extra yields null and leaves that text empty.
            tv_function_title.setText(desc);
            tv_bar_title.setText(title);
        }
        // The animation starts whether or not an ad will come. The ad request runs only with a
        // network connection, so offline hasNativeAd stays false and only the title bar is
        // revealed.
        successAnimationStart();
        if (TCommUtil.checkNetWorkConnection(this)) {
            ADNativeManager.getInstance().requestAd(this, ADPos.WALL, this);
        }
    }

    /**
     * 开启清理的动画
     */
    private void successAnimationStart() {
        fl_process_result.setVisibility(View.VISIBLE);
        lav_compelete_view.playAnimation();
        // Waits for the full Lottie duration plus 800 ms, e.g. a 1200 ms animation ends the
        // success phase at 2000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                successAnimationEnd();
            }
        }, lav_compelete_view.getDuration() + 800);
    }

    /**
     * 结束清理的动画
     */
    private void successAnimationEnd() {
        lav_compelete_view.clearAnimation();
        // showAd reports whether an interstitial was actually shown; only when none was is the
        // result revealed right away.
        hasIntersitialAd = ADInterstitialManager.getInstance().showAd(true);
        if (!hasIntersitialAd) {
            displayProcessResult();
            isShowedAnimation = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, but both flags only line up after an
        // interstitial has covered and then left this screen.
        if (hasIntersitialAd && !isShowedAnimation) {
            displayProcessResult();
            isShowedAnimation = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending success-end callback so it cannot run, and show an interstitial, after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first, then the main page is told it may show its
        // interstitial.
        AppSettings.notifyMainPageShowIntertitialAd();
    }

    /**
     * 显示 五星评论对话框，打开次数不超过15且除3余2时显示 [2,5,8,11,14]
     */
    private void showRateDialog() {
        // Set to true just before the dialog is shown, so later calls return at once while it
        // stays set; this matters because the caller runs on every animation frame.
        if (FiveRateDialogFragment.hasShowInActive) {
            return;
        }
        // Open counts above 15 never qualify; e.g. 14 gives 14 % 3 == 2 and qualifies, 16 stops at
        // the next check.
        int appCount = SharedPreferencesUitl.getUserDefaultInteger(Constants.AppOpenTimesCount, 0);
        if (appCount > 15)
            return;
        if (appCount % 3 == 2) {
            boolean isShowedFiveRate = SharedPreferencesUitl.getUserDefaultBool(Constants.FiveStarDialogIsShow, false);
            // The stored flag is written only when the user taps Go, so Cancel leaves the dialog
            // eligible at later qualifying counts.
            if (!isShowedFiveRate) {
                FiveRateDialogFragment.hasShowInActive = true;
                FiveRateDialogFragment.showDialog(this.getSupportFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("Value1", "Cancel");
                            FirebaseEventManage.logEventWithMap("FiveRate", params);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            TCommonUtils.startGooglePlay(TCommonUtils.getPackageName(CompletedActivity.this), CompletedActivity.this);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("Value1", "Go");
                            FirebaseEventManage.logEventWithMap("FiveRate", params);
                            SharedPreferencesUitl.setUserDefaultBool(Constants.FiveStarDialogIsShow, true);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private void displayProcessResult() {
        // The title bar appears even without a native ad; everything after the check is the ad
        // reveal.
        fl_title_bar.setVisibility(View.VISIBLE);
        if (!hasNativeAd) {
            return;
        }
        // The current title size is converted back to sp because setTextSize(float) takes sp, so
        // scaling fontdp keeps the units consistent.
        final float fontdp = TCommUtil.px2sp(this, tv_function_title.getTextSize());
        final int start = lav_compelete_view.getLayoutParams().height;
        // Shrinks the Lottie view from its laid-out height to 50 dp square, setting width and
        // height together on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, TCommUtil.dip2px(this, 50));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                ViewGroup.LayoutParams layoutParams = lav_compelete_view.getLayoutParams();
                layoutParams.height = (int) animator.getAnimatedValue();
                layoutParams.width = (int) animator.getAnimatedValue();
                lav_compelete_view.setLayoutParams(layoutParams);
                // rate is the current size over the start size, e.g. a start of 300 px and a value
                // of 240 px give 0.8 and the text is set to 0.8 × fontdp. Below 180 px (0.6) the
                // text stops shrinking, so it ends near 60% of its size.
                float rate = (int) animator.getAnimatedValue() / (float) start;
                if (rate > 0.6) {
                    tv_function_title.setTextSize(fontdp * rate);
                }
                // Called on each frame, but the static flag inside showRateDialog makes every call
                // after the first return early.
                showRateDialog();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fl_title_bar.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        // Moves the panel's top margin from 0 up toward the top of the screen. E.g. with a 1920 px
        // screen at density 3: -(960 - 156) + 180 = -624 px.
        ValueAnimator resultPanelAnimator = ValueAnimator.ofInt(0, -(TCommUtil.screenHeight(this) / 2 - TCommUtil.dip2px(this, 52)) + TCommUtil.dip2px(this, 60));
        resultPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_process_result.getLayoutParams();
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                fl_process_result.setLayoutParams(layoutParams);
            }
        });
        resultPanelAnimator.setDuration(800);
        resultPanelAnimator.start();

        final int distance = TCommUtil.dip2px(this, 300);
        fl_ad_container.setVisibility(View.VISIBLE);
        // The ad container starts 300 dp below its place and slides to 0 over 800 ms, the same
        // duration as the panel slide.
        mFadeInObjectAnimator = ObjectAnimator.ofFloat(fl_ad_container, "translationY", distance, 0);
        mFadeInObjectAnimator.setDuration(800);
        mFadeInObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentPosition = (Float) animation.getAnimatedValue();
                // Alpha follows the remaining distance, e.g. with distance 900 px, a translation
                // of 450 px gives alpha 0.5, reaching 1 at rest.
                fl_ad_container.setAlpha(1 - currentPosition / distance);
            }
        });
        mFadeInObjectAnimator.start();
    }

    private FrameLayout ADContainer() {
        return fl_ad_container;
    }

    private void showAdView(ADNativeAd nativeAd) {
        if (nativeAd == null)
            return;
        if (ADContainer() == null)
            return;
        // Detaches any earlier ad view first, so a second load replaces the old view instead of
        // stacking it and a view is never added while still having a parent.
        if (adNativeView != null && adNativeView.getParent() != null) {
            if (adNativeView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adNativeView.getParent();
                if (parent != null)
                    parent.removeView(adNativeView);
            }
        }
        // The style tag is set before inflateView so the end-wall layout is the one inflated.
        nativeAd.adConfig.uiTag = ADEnum.ADNativeStyle.NATIVE_STYLE_CLEANER_ENDWALL;
        ADNativeView view = nativeAd.inflateView(this, null);
        // The inflated view must have no parent before addView, which otherwise throws.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ADContainer().addView(view, layoutParams);
        // The impression is registered only after the view is attached to the container; the
        // reference is then kept for the next replacement.
        view.registImpression();
        adNativeView = view;
    }

    @Override
    public void OnADNativeLoaded(ADNativeAd ad) {
        // A null result leaves hasNativeAd false, so the result reveal skips the ad animations.
        if (ad != null) {
            hasNativeAd = true;
            showAdView(ad);
        }
    }
}
