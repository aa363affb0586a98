/*
 * Shows a progress overlay while the system caches of other apps are cleared one app at a time. A
 * caller first shows the app about to be cleaned with updatePreKillView, then calls
 * itemKillAfterAnim once that app is done. Both progress counts come from two shared static lists:
 * SystemCacheListActivity.needcleansystemcache holds every app chosen for cleaning, and
 * MyAccessibilityService.cacheinfo holds the apps still pending. This view only reads those lists.
 * Freed bytes build up in the static cachecleansize, and MyCacheEndListener.cacheCleanOver fires
 * when the pending list becomes empty.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinero.mobileclean.small.model.SystemCacheInfo;
import com.brinero.mobileclean.small.process.MyAccessibilityService;
import com.xmapps.speed.booster.R;

public class MyCacheDesktopLayout extends FrameLayout {
    private View rootView;
    private ImageView iv_cache_cover_icon;
    private TextView tv_cache_cleaning;
    private TextView tv_cache_cleaning_progress;
    /**
     * Static so the system-cache card can show the total after cleaning. Each finished item adds
     * its size here, and the value is replaced by SystemCacheListActivity.systemcachecleansize
     * once the pending list is empty.
     */
    public static long cachecleansize;
    private int progress = 0;
    private Context context;
    private PackageManager pm;
    private RelativeLayout rl_my_cache_layout;
    private MyCacheEndListener listener;

    public void setMyCacheEndListener(MyCacheEndListener listener) {
        this.listener = listener;
    }

    /**
     * Only this constructor stores the context, fetches the PackageManager and inflates the
     * children. The two attribute constructors skip all of that, so context and every child view
     * field stay unset.
     */
    public MyCacheDesktopLayout(Context context) {
        super(context);
        this.context = context;
        pm = context.getPackageManager();
        initView();
    }

    public MyCacheDesktopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyCacheDesktopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns its root argument, so rootView refers to
        // this layout itself.
        rootView = inflater.inflate(R.layout.view_mycachedesktop, MyCacheDesktopLayout.this, true);

        rl_my_cache_layout = (RelativeLayout) rootView.findViewById(R.id.rl_my_cache_layout);
        iv_cache_cover_icon = (ImageView) rootView.findViewById(R.id.iv_cache_cover_icon);
        tv_cache_cleaning = (TextView) rootView.findViewById(R.id.tv_cache_cleaning);
        tv_cache_cleaning_progress = (TextView) rootView.findViewById(R.id.tv_cache_cleaning_progress);
        progress = 0;
    }

    /**
     * Shows the icon, the shortened name and the current count for the app about to be cleaned.
     */
    public void updatePreKillView(SystemCacheInfo info) {

        iv_cache_cover_icon.setVisibility(View.VISIBLE);
        tv_cache_cleaning_progress.setVisibility(View.VISIBLE);
        String tvtext = info.applicationname;
        // The length threshold is 10, but the cut is at 7. "Calculator Pro" (14 characters)
        // becomes "Calcula..", while names of 8 to 10 characters are shown whole.
        if (tvtext.length() > 10) {
            tvtext = tvtext.substring(0, 7) + "..";
        }

        tv_cache_cleaning.setText(String.format(context.getResources().getString(R.string.system_cache_cleaning), tvtext));

        iv_cache_cover_icon.setImageDrawable(info.icon);

        // The count is total minus pending. With 5 apps chosen and 3 still pending, it shows
        // "2/5". The app being shown is still pending, so it is not counted yet.
        progress = SystemCacheListActivity.needcleansystemcache.size() - MyAccessibilityService.cacheinfo.size();
        tv_cache_cleaning_progress.setText(progress + "/" + SystemCacheListActivity.needcleansystemcache.size());
        tv_cache_cleaning_progress.setVisibility(View.VISIBLE);

    }

    /**
     * Plays a 400 ms fade together with a slide down by 1.5 times the icon's own height. When the
     * animation ends, it adds the item's size to the total and refreshes the counter.
     */
    public void itemKillAfterAnim(final SystemCacheInfo info) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        animationSet.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.5f);
        animation.setDuration(400);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null info only skips the size addition; the counter is still refreshed.
                if (info != null) {
                    cachecleansize += info.systemcachesize;
                }
                progress = SystemCacheListActivity.needcleansystemcache.size() - MyAccessibilityService.cacheinfo.size();
                tv_cache_cleaning_progress.setText(progress + "/" + SystemCacheListActivity.needcleansystemcache.size());
                tv_cache_cleaning_progress.setVisibility(View.VISIBLE);
                iv_cache_cover_icon.setVisibility(View.INVISIBLE);

                // An empty pending list means the last app is done. The summed total is
                // overwritten by the activity's own figure, the counter is forced to "n/n", and
                // the listener is notified.
                if (MyAccessibilityService.cacheinfo != null && MyAccessibilityService.cacheinfo.size() == 0) {
                    cachecleansize = SystemCacheListActivity.systemcachecleansize;
                    tv_cache_cleaning_progress.setText(SystemCacheListActivity.needcleansystemcache.size() + "/" + SystemCacheListActivity.needcleansystemcache.size());
                    iv_cache_cover_icon.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.cacheCleanOver();
                    }
                }

            }
        });
        iv_cache_cover_icon.startAnimation(animationSet);
    }

    /**
     * Returns this layout when it was built with the context-only constructor, instead of the
     * window's top view that View.getRootView normally gives.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Fades the inner layout from alpha {@code from} to alpha {@code to} over duration milliseconds.
     */
    public void unitFadeIn(long duration, float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        rl_my_cache_layout.startAnimation(animation);
    }

    /**
     * Called from the animation end of the item that empties the pending list.
     */
    public interface MyCacheEndListener {
        public void cacheCleanOver();
    }
}
