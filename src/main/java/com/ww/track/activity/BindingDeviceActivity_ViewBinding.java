/*
 * Binds the toolbar view from source into BindingDeviceActivity.mToolbar, and unbind clears it
 * again.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.ww.track.R;

/**
 * 绑定设备的 viewBinding
 */
public class BindingDeviceActivity_ViewBinding implements Unbinder {
  public BindingDeviceActivity target;

  public BindingDeviceActivity_ViewBinding(BindingDeviceActivity target, View source) {
    this.target = target;


    target.mToolbar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BindingDeviceActivity target = this.target;
    // unbind works only once: the target field also marks whether the binding was released, so a
    // second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
  }
}
