/*
 * Connects SoftwareMoverFragment's annotated fields to views of the inflated layout and sends
 * bt_yes clicks to the fragment's onClick(View). unbind() sets those fields to null and removes
 * the click listener, and it may run only once per binding.
 */
package com.brinero.mobileclean.small.software;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

public class SoftwareMoverFragment_ViewBinding implements Unbinder {
    private SoftwareMoverFragment target;

    private View btYesView;

    public SoftwareMoverFragment_ViewBinding(final SoftwareMoverFragment target, View source) {
        this.target = target;

        View view;
        target.rl_uninstall_loading = Utils.findRequiredViewAsType(source, R.id.rl_uninstall_loading, "field 'rl_uninstall_loading'", RelativeLayout.class);
        target.mRlButton = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'mRlButton'", RelativeLayout.class);
        // One view serves as the field and as the click source, so it is kept in btYesView for
        // unbind() to detach.
        view = Utils.findRequiredView(source, R.id.bt_yes, "field 'mBtYes' and method 'onClick'");
        target.mBtYes = Utils.castView(view, R.id.bt_yes, "field 'mBtYes'", Button.class);
        btYesView = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks before it calls the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNoInstallPackage = Utils.findRequiredViewAsType(source, R.id.no_install_package, "field 'mNoInstallPackage'", RelativeLayout.class);
        target.mTextViewMove = Utils.findRequiredViewAsType(source, R.id.textView_move, "field 'mTextViewMove'", TextView.class);
    }

    @Override
    public void unbind() {
        SoftwareMoverFragment target = this.target;
        // A second unbind() finds target null and throws rather than unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_uninstall_loading = null;
        target.mRlButton = null;
        target.mBtYes = null;
        target.mNoInstallPackage = null;
        target.mTextViewMove = null;

        // Removing the listener drops its reference to the fragment, so the button no longer calls
        // into it.
        btYesView.setOnClickListener(null);
        btYesView = null;
    }
}
