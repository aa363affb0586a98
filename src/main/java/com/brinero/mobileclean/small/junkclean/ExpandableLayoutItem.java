/*
 * A RelativeLayout that inflates the header and content layouts named by the el_headerLayout and
 * el_contentLayout attributes into two fixed frames, and opens or closes the content by animating
 * its height. show and hide run the height animations in expand and collapse, and a Handler-posted
 * flag blocks another animated toggle until the configured duration has passed; showNow and
 * hideNow switch instantly. isOpened changes as soon as an animation starts, so it reports the
 * target state. A touch on an open header closes it, and getCloseByUser tells whether the last
 * close came from that touch or from a call to hide.
 */
package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xmapps.speed.booster.R;

public class ExpandableLayoutItem extends RelativeLayout {
    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private Boolean isOpened = false;

    private Integer duration;
    private Boolean isAnimationRunning = false;
    /**
     * This is true after a header-touch close and false after a programmatic hide; it starts as
     * true.
     */
    private Boolean closeByUser = true;

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * This constructor builds no header or content frames; only the constructors that take
     * attributes call init.
     */
    public ExpandableLayoutItem(Context context) {
        super(context);
    }

    private void init(final Context context, final AttributeSet attrs) {
        View rootView = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_headerlayout);

        TypedArray alist = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableLayout);
        int headerLayoutResId = alist.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, -1);
        int contentLayoutResId = alist.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, -1);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_contentLayout);

        // Both layout attributes are required, even in the editor preview.
        if (headerLayoutResId == -1 || contentLayoutResId == -1)
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");

        // The layout editor preview shows only the empty frames, and duration is left unset.
        if (isInEditMode()) {
            alist.recycle();
            return;
        }

        // Falls back to the platform short animation time when el_duration is absent.
        duration = alist.getInt(R.styleable.ExpandableLayout_el_duration, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        alist.recycle();

        View headerView = View.inflate(context, headerLayoutResId, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerView);

        this.setTag(ExpandableLayoutItem.class.getName());

        View contentView = View.inflate(context, contentLayoutResId, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(contentView);
        contentLayout.setVisibility(View.GONE);

        this.headerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // hide() sets closeByUser to false, so assigning true afterwards marks this close
                // as coming from a touch.
                if (isOpened() && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hide();
                    closeByUser = true;
                }

                // Claiming ACTION_DOWN only while open lets this listener receive the matching
                // ACTION_UP; when the layout is closed, the touch is passed on.
                if (isOpened() && motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    return true;
                else
                    return false;
            }
        });
    }

    private void expand(final View view) {
        this.isOpened = true;
        // The target height is measured first because the layout height is forced to 0 before the
        // animation grows it.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows in step with interpolated time: a 300 px target at 0.5 gives 150
                // px. At the end it switches to WRAP_CONTENT so later content changes can resize
                // the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        view.startAnimation(a);
    }

    private void collapse(final View view) {
        this.isOpened = false;
        // Starts from the height of the last measurement.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                    isOpened = false;
                }else{
                    // Example: 300 px at 0.25 gives 300 - 75 = 225 px. At the end the view goes
                    // GONE with its last height left in place, and expand resets it to 0 before
                    // growing it again.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(duration);
        view.startAnimation(a);
    }

    public void hideNow() {
        // Collapses instantly, bypassing the running-animation guard, and leaves closeByUser
        // unchanged.
        contentLayout.getLayoutParams().height = 0;
        contentLayout.invalidate();
        contentLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    public void showNow() {
        // Does nothing if already open; otherwise it shows the content at WRAP_CONTENT height
        // without animation.
        if (!isOpened()) {
            contentLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public void show() {
        if (!isAnimationRunning) {
            expand(contentLayout);
            isAnimationRunning = true;
            // new Handler() binds to the calling thread's Looper, so show needs a thread that has
            // one, normally the UI thread; the flag clears after duration ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    public FrameLayout getHeaderLayout(){

        return headerLayout;
    }

    public FrameLayout getContentLayout(){

        return contentLayout;
    }
    public void hide() {
        if (!isAnimationRunning) {
            collapse(contentLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        // This is set even when an animation in progress causes the collapse to be skipped.
        this.closeByUser = false;
    }

    public Boolean getCloseByUser() {
        return closeByUser;
    }
}
