/*
 * Binds the dialog's two buttons to its click handlers and undoes that on unbind. Each button is
 * optional: a missing id leaves its field null and sets no listener. Clicks go through
 * ButterKnife's DebouncingOnClickListener, which drops repeated clicks made in quick succession.
 */
package com.brinero.mobileclean.small.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.xmapps.speed.booster.R;

public class AppNewVersionDialog_ViewBinding implements Unbinder {
  private AppNewVersionDialog target;

  private View btnNoView;
  private View btnOkView;

  @UiThread
  public AppNewVersionDialog_ViewBinding(AppNewVersionDialog target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.btn_no);
    if (view != null) {
      btnNoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancleClick();
        }
      });
    }
    view = source.findViewById(R.id.btn_ok);
    if (view != null) {
      btnOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onApplyClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    AppNewVersionDialog target = this.target;
    // unbind works only once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (btnNoView != null) {
      btnNoView.setOnClickListener(null);
      btnNoView = null;
    }
    if (btnOkView != null) {
      btnOkView.setOnClickListener(null);
      btnOkView = null;
    }
  }
}
