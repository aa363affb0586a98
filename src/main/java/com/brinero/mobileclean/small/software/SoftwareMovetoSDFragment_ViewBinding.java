/*
 * Points SoftwareMovetoSDFragment's bound fields at views in the inflated layout and sends bt_yes
 * taps to its onClick; unbind undoes both. lv_app_uninstall is not bound here, because the
 * fragment looks it up itself.
 */
package com.brinero.mobileclean.small.software;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

public class SoftwareMovetoSDFragment_ViewBinding implements Unbinder {
  private SoftwareMovetoSDFragment target;

  private View viewBtYes;

  @UiThread
  public SoftwareMovetoSDFragment_ViewBinding(final SoftwareMovetoSDFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the layout lacks the id, and the error message names the
    // field.
    target.rl_uninstall_loading = Utils.findRequiredViewAsType(source, R.id.rl_uninstall_loading, "field 'rl_uninstall_loading'", RelativeLayout.class);
    target.mRlButton = Utils.findRequiredViewAsType(source, R.id.rl_button, "field 'mRlButton'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_yes, "field 'mBtYes' and method 'onClick'");
    target.mBtYes = Utils.castView(view, R.id.bt_yes, "field 'mBtYes'", Button.class);
    viewBtYes = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mNoInstallPackage = Utils.findRequiredViewAsType(source, R.id.no_install_package, "field 'mNoInstallPackage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareMovetoSDFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_uninstall_loading = null;
    target.mRlButton = null;
    target.mBtYes = null;
    target.mNoInstallPackage = null;

    // The listener holds target, so it is removed to release the fragment.
    viewBtYes.setOnClickListener(null);
    viewBtYes = null;
  }
}
