/*
 * Binds the two text views of a device-info row holder. The constructor finds both by id and
 * assigns them to the holder, failing when either is absent. unbind() clears them and the stored
 * target, so a second unbind throws.
 */
package com.brinero.mobileclean.small.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xmapps.speed.booster.R;

public class DeviceInfosView$ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceInfosView.ItemAdapter.ViewHolder target;

  public DeviceInfosView$ItemAdapter$ViewHolder_ViewBinding(DeviceInfosView.ItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.tvItemDescValue = Utils.findRequiredViewAsType(source, R.id.tv_item_desc_value, "field 'tvItemDescValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfosView.ItemAdapter.ViewHolder target = this.target;
    // The target is set to null on the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDesc = null;
    target.tvItemDescValue = null;
  }
}
