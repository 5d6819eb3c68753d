/*
 * Finds the required toolbar view in the given root and assigns it to the activity. Unbind then
 * clears that field and drops the target reference.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;

import butterknife.internal.Utils;

public class ChooseLocationTypeActivity_ViewBinding implements Unbinder {
  public ChooseLocationTypeActivity target;

  public ChooseLocationTypeActivity_ViewBinding(ChooseLocationTypeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChooseLocationTypeActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
