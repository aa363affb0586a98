/*
 * Binds SoftwareUnloadFragment's four view fields from a root view and routes taps on bt_yes and
 * lr_goto_move to the fragment's two onClick methods. The constructor does all the binding at once
 * and fails with an exception if a required view is missing or of another type; unbind undoes it
 * and throws if called a second time.
 */
package com.brinero.mobileclean.small.software;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

public class SoftwareUnloadFragment_ViewBinding implements Unbinder {
  private SoftwareUnloadFragment target;

  private View mBtYesView;

  private View mLrGotoMoveView;

  public SoftwareUnloadFragment_ViewBinding(final SoftwareUnloadFragment target, View source) {
    this.target = target;

    target.lv_app_uninstall = Utils.findRequiredViewAsType(source, R.id.lv_app_uninstall, "field 'lv_app_uninstall'", ListView.class);
    target.rl_uninstall_loading = Utils.findRequiredViewAsType(source, R.id.rl_uninstall_loading, "field 'rl_uninstall_loading'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_yes, "field 'mBtYes' and method 'onClick'");
    target.mBtYes = Utils.castView(view, R.id.bt_yes, "field 'mBtYes'", Button.class);
    mBtYesView = view;
    // ButterKnife's debouncing listener drops repeat taps until it re-enables itself on the next
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lr_goto_move, "field 'mLrGotoMove' and method 'onClick'");
    target.mLrGotoMove = Utils.castView(view, R.id.lr_goto_move, "field 'mLrGotoMove'", RelativeLayout.class);
    mLrGotoMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SoftwareUnloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_app_uninstall = null;
    target.rl_uninstall_loading = null;
    target.mBtYes = null;
    target.mLrGotoMove = null;

    // Clearing the listeners leaves the views holding no reference back to the fragment.
    mBtYesView.setOnClickListener(null);
    mBtYesView = null;
    mLrGotoMoveView.setOnClickListener(null);
    mLrGotoMoveView = null;
  }
}
