/*
 * Binds the title TextView, the divider view and the SwitchButton of an
 * InformationSettingAdapter.AlarmHolder, and unbind nulls them after marking the binding cleared,
 * so a second unbind throws IllegalStateException.
 */
package com.ww.track.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.SwitchButton;

import butterknife.internal.Utils;

public class InformationSettingAdapter$AlarmHolder_ViewBinding implements Unbinder {
  public InformationSettingAdapter.AlarmHolder target;

  public InformationSettingAdapter$AlarmHolder_ViewBinding(InformationSettingAdapter.AlarmHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // line is taken as a plain View, so any view type with this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    InformationSettingAdapter.AlarmHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.line = null;
    target.switchButton = null;
  }
}
