package com.brinero.mobileclean.small.software;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter of AnimatedExpandableListView. Subclasses give their children through
 * getRealChildrenCount and getRealChildView; the rows of a group expanded with animation fade in
 * when they are first bound.
 */
public abstract class MyExpandableListAdapter extends BaseExpandableListAdapter {
    static final long ANIMATION_DURATION = 300;

    private final Set<Integer> expanding = new HashSet<>();

    public abstract int getRealChildrenCount(int groupPosition);

    public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    void startExpandAnimation(int groupPosition) {
        expanding.add(groupPosition);
    }

    void stopExpandAnimation(int groupPosition) {
        expanding.remove(groupPosition);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getRealChildrenCount(groupPosition);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // A recycled row may still be faded out by a collapse.
        view.animate().cancel();
        if (expanding.contains(groupPosition)) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        } else {
            view.setAlpha(1f);
        }
        return view;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows must be selectable, or the list never reports child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
