package com.brinero.mobileclean.small.pager;

import android.content.Context;
import android.view.View;

/**
 * A page of the main screen's carousel. The page is built in the constructor, so it can be updated before the
 * ViewPager shows it.
 */
public abstract class BasePager {

    public Context context;
    public View view;

    public BasePager(Context context) {
        this.context = context;
        view = initView();
    }

    public abstract View initView();

    public void initData() {
    }

    public View getRootView() {
        return view;
    }
}
