/*
 * Binds LongAlarmToneSettingActivity's toolbar and list fields to their layout views by id,
 * throwing if either is missing or has the wrong type. unbind nulls both fields and throws if
 * called a second time.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

public class LongAlarmToneSettingActivity_ViewBinding implements Unbinder {
  public LongAlarmToneSettingActivity target;

  public LongAlarmToneSettingActivity_ViewBinding(LongAlarmToneSettingActivity target, View source
      ) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.mCommonRv, "field 'mCommonRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LongAlarmToneSettingActivity target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCommonRv = null;
  }
}
