/*
 * Assigns AlarmActivity's toolbar and LFRecyclerView fields by id, failing with a descriptive
 * error if either is missing or of the wrong type. No click listeners are attached here, because
 * the activity sets the list callbacks itself in setupRecyclerView. unbind nulls both fields and
 * throws if called twice.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.ww.track.R;

import butterknife.internal.Utils;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class AlarmActivity_ViewBinding implements Unbinder {
  public AlarmActivity target;

  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling mRecyclerView is the case the activity's delayed stop callbacks guard against.
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
