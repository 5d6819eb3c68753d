/*
 * Binds the single name TextView of a DeviceTypeAdapter.ViewHolder from the row view, failing with
 * an exception if the id is missing or not a TextView, and unbind nulls it, with a second unbind
 * throwing IllegalStateException.
 */
package com.ww.track.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ww.track.R;

public class DeviceTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DeviceTypeAdapter.ViewHolder target;

  public DeviceTypeAdapter$ViewHolder_ViewBinding(DeviceTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
