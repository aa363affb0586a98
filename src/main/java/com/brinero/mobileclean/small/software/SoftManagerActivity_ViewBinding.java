/*
 * Links the layout's views to SoftManagerActivity's bound fields and routes clicks on the
 * indicator and both tab buttons to its onClick, through ButterKnife's debouncing click listener.
 * The constructor must run after the content view is set, since it looks the views up under the
 * given source, and unbind reverses it once by clearing the fields and the three click listeners.
 */
package com.brinero.mobileclean.small.software;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

public class SoftManagerActivity_ViewBinding implements Unbinder {
    private SoftManagerActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View view7f080005;
    private View view7f080041;
    private View view7f080040;

    public SoftManagerActivity_ViewBinding(SoftManagerActivity target) {
        // The one-argument form searches the window's decor view, so it covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SoftManagerActivity_ViewBinding(final SoftManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.Home_bt_slide, "field 'mHomeBtSlide' and method 'onClick'");
        target.mHomeBtSlide = Utils.castView(view, R.id.Home_bt_slide, "field 'mHomeBtSlide'", Button.class);
        view7f080005 = view;
        // Each click is forwarded with the clicked view, which onClick uses to pick the tab by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPager = Utils.findRequiredViewAsType(source, R.id.view_ViewPager, "field 'mPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.bt_software_unload, "field 'mBtSoftwareUnload' and method 'onClick'");
        target.mBtSoftwareUnload = Utils.castView(view, R.id.bt_software_unload, "field 'mBtSoftwareUnload'", Button.class);
        view7f080041 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_package_manager, "field 'mBtPackageManager' and method 'onClick'");
        target.mBtPackageManager = Utils.castView(view, R.id.bt_package_manager, "field 'mBtPackageManager'", Button.class);
        view7f080040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2a, "field 'mImageView2'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_Pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SoftManagerActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references after unbind.
        target.mHomeBtSlide = null;
        target.mPager = null;
        target.mBtSoftwareUnload = null;
        target.mBtPackageManager = null;
        target.mImageView2 = null;
        target.mViewPager = null;

        view7f080005.setOnClickListener(null);
        view7f080005 = null;
        view7f080041.setOnClickListener(null);
        view7f080041 = null;
        view7f080040.setOnClickListener(null);
        view7f080040 = null;
    }
}
