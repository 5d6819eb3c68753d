/*
 * Binds MainActivity's bottom tab bar and view pager fields to their layout views, throwing if
 * either is missing or has the wrong type. unbind nulls both fields and throws if called a second
 * time.
 */
package com.ww.track.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.BottomTabBar;
import com.ww.track.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomTabBar = Utils.findRequiredViewAsType(source, R.id.bottomTabBar, "field 'bottomTabBar'", BottomTabBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTabBar = null;
    target.mViewPager = null;
  }
}
