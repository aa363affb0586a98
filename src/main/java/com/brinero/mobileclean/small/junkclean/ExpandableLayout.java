package com.brinero.mobileclean.small.junkclean;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xmapps.speed.booster.R;

/**
 * Junk row: a header and a content layout given as attributes, like ExpandableLayoutItem. A tap on
 * the header asks the listener first; when it returns true the tap is consumed, otherwise the
 * content opens or closes and the listener is told which.
 */
public class ExpandableLayout extends RelativeLayout {
    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    private Boolean isOpened = false;

    private Integer duration;
    private Boolean isAnimationRunning = false;
    private OnHeaderClickedListener onHeaderClickedListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        View rootView = View.inflate(context, R.layout.view_expandable, this);
        headerLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_headerlayout);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.view_expandable_contentLayout);

        TypedArray alist = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int headerLayoutResId = alist.getResourceId(2, -1);
        int contentLayoutResId = alist.getResourceId(0, -1);
        if (headerLayoutResId == -1 || contentLayoutResId == -1)
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        duration = alist.getInt(1, getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
        alist.recycle();

        View headerView = View.inflate(context, headerLayoutResId, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerView);

        View contentView = View.inflate(context, contentLayoutResId, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(contentView);
        contentLayout.setVisibility(View.GONE);

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeaderClickedListener != null && onHeaderClickedListener.headerClicked()) {
                    return;
                }
                if (isOpened()) {
                    hide();
                    if (onHeaderClickedListener != null) {
                        onHeaderClickedListener.closeContent();
                    }
                } else {
                    show();
                    if (onHeaderClickedListener != null) {
                        onHeaderClickedListener.openContent();
                    }
                }
            }
        });
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        this.onHeaderClickedListener = listener;
    }

    private void expand(final View view) {
        this.isOpened = true;
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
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

    public Boolean isOpened() {
        return isOpened;
    }

    /**
     * Calls made during an animation are ignored. Call on the UI thread.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(contentLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    private void hide() {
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
    }

    public interface OnHeaderClickedListener {
        /**
         * @return true to consume the tap, so the content neither opens nor closes
         */
        boolean headerClicked();

        void openContent();

        void closeContent();
    }
}
