/*
 * Links MipushActivity's four text view fields to views found by id in the given source view and
 * clears them again. The constructor stops with an error if a view is missing or has another type.
 * unbind works only once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ww.track.R;
import com.ww.track.widget.TextViewSpace;

import butterknife.internal.Utils;

public class MipushActivity_ViewBinding implements Unbinder {
  public MipushActivity target;

  public MipushActivity_ViewBinding(MipushActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not under source or the view cannot be cast;
    // the quoted field description goes into that error.
    target.chinaAppNameTv = Utils.findRequiredViewAsType(source,R.id.chinaAppNameTv,"field 'chinaAppNameTv'", TextViewSpace.class);
    target.chinaAppTipsTv = Utils.findRequiredViewAsType(source,R.id.chinaAppTipsTv,"field 'chinaAppTipsTv'", TextViewSpace.class);
    target.appNameTv = Utils.findRequiredViewAsType(source,R.id.appNameTv,"field 'appNameTv'", TextView.class);
    target.appTipsTv = Utils.findRequiredViewAsType(source,R.id.appTipsTv,"field 'appTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MipushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chinaAppNameTv = null;
    target.chinaAppTipsTv = null;
    target.appNameTv = null;
    target.appTipsTv = null;

  }
}
