package com.brinero.mobileclean.small.software;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups can open and close with a fade of their rows. It needs a
 * MyExpandableListAdapter for the animated calls; with another adapter they expand and collapse
 * at once.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private MyExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof MyExpandableListAdapter ? (MyExpandableListAdapter) adapter : null;
    }

    public boolean expandGroupWithAnimation(final int groupPosition) {
        if (adapter == null) {
            return expandGroup(groupPosition);
        }
        adapter.startExpandAnimation(groupPosition);
        boolean expanded = expandGroup(groupPosition);
        // Runs after the layout that binds the new rows.
        post(new Runnable() {
            @Override
            public void run() {
                adapter.stopExpandAnimation(groupPosition);
            }
        });
        return expanded;
    }

    /**
     * Fades out the group's visible rows, then collapses the group.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        boolean animated = false;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                getChildAt(i).animate().alpha(0f).setDuration(MyExpandableListAdapter.ANIMATION_DURATION);
                animated = true;
            }
        }
        if (adapter == null || !animated) {
            return collapseGroup(groupPosition);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
            }
        }, MyExpandableListAdapter.ANIMATION_DURATION);
        return true;
    }
}
