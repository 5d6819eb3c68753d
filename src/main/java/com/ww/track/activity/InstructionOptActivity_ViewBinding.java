/*
 * Connects the activity's five view fields to their views inside a given root view and later
 * clears them. Each lookup is required, so a missing id or a wrong view type fails in the
 * constructor.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.ClearEditText;

import butterknife.internal.Utils;

public class InstructionOptActivity_ViewBinding implements Unbinder {
  public InstructionOptActivity target;

  public InstructionOptActivity_ViewBinding(InstructionOptActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
    target.controlLL = Utils.findRequiredViewAsType(source, R.id.control_ll, "field 'controlLL'", LinearLayout.class);
    target.controlEt = Utils.findRequiredViewAsType(source, R.id.control_et, "field 'controlEt'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    InstructionOptActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTipsTv = null;
    target.controlLL = null;
    target.controlEt = null;
  }
}
