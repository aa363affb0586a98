/*
 * ButterKnife view binding. The constructor finds each required view in source and stores it in a
 * field of the fragment. A missing id or a view of the wrong type makes it fail at bind time.
 * unbind sets those fields to null and removes the click listener, and it may run only once.
 */
package com.brinero.mobileclean.small.software;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

/**
 * Binds the fragment's six views and routes the bt_yes click to onClick through
 * DebouncingOnClickListener.
 */
public class PackageManagerFragment_ViewBinding implements Unbinder {
  private PackageManagerFragment target;

  /**
   * Kept so that unbind can remove the listener, which holds a reference to the fragment.
   */
  private View viewBtYes;

  public PackageManagerFragment_ViewBinding(final PackageManagerFragment target, View source) {
    this.target = target;

    View view;
    target.lv_app_uninstall = Utils.findRequiredViewAsType(source, R.id.lv_app_uninstall, "field 'lv_app_uninstall'", AnimatedExpandableListView.class);
    target.rl_uninstall_loading = Utils.findRequiredViewAsType(source, R.id.rl_uninstall_loading, "field 'rl_uninstall_loading'", RelativeLayout.class);
    target.mRlUninstallLoading1 = Utils.findRequiredViewAsType(source, R.id.rl_uninstall_loading1, "field 'mRlUninstallLoading1'", RelativeLayout.class);
    target.mNoInstallPackage = Utils.findRequiredViewAsType(source, R.id.no_install_package, "field 'mNoInstallPackage'", RelativeLayout.class);
    // An untyped lookup comes first because the same view also gets the click listener below
    // before it is stored as a Button.
    view = Utils.findRequiredView(source, R.id.bt_yes, "field 'mBtYes' and method 'onClick'");
    target.mBtYes = Utils.castView(view, R.id.bt_yes, "field 'mBtYes'", Button.class);
    viewBtYes = view;
    // DebouncingOnClickListener passes a click on to doClick only when no other click was just
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlView = Utils.findRequiredViewAsType(source, R.id.rl_view, "field 'mRlView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PackageManagerFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so the check above catches any repeated call.
    this.target = null;

    target.lv_app_uninstall = null;
    target.rl_uninstall_loading = null;
    target.mRlUninstallLoading1 = null;
    target.mNoInstallPackage = null;
    target.mBtYes = null;
    target.mRlView = null;

    viewBtYes.setOnClickListener(null);
    viewBtYes = null;
  }
}
