/*
 * Binds HomeFragment's header, two summary rows and alarm-setting view from the given source view,
 * casting each to its field's type. Taps on the header and both rows go to divOnClick. Those three
 * views are kept so unbind can remove their listeners, clear the fragment's fields and refuse a
 * second call.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public HomeFragment target;

  /**
   * Kept only so unbind can remove the click listeners it attached to these views.
   */
  public View homeHeaderView;
  public View llDevSumView;
  public View llOnlineSumView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; its message names the field and method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.home_header, "field 'home_header' and method 'divOnClick'");
    target.home_header = Utils.castView(view, R.id.home_header, "field 'home_header'", RelativeLayout.class);
    homeHeaderView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap reaches divOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.divOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dev_sum, "field 'll_dev_sum' and method 'divOnClick'");
    target.ll_dev_sum = Utils.castView(view, R.id.ll_dev_sum, "field 'll_dev_sum'", LinearLayout.class);
    llDevSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.divOnClick(v);
      }
    });
    // No click method is bound to this view, so unlike the others it is not kept for unbinding.
    target.alarmSetting = Utils.findRequiredView(source, R.id.alarm_setting, "field 'alarmSetting'");
    view = Utils.findRequiredView(source, R.id.ll_online_sum, "field 'll_online_sum' and method 'divOnClick'");
    target.ll_online_sum = Utils.castView(view, R.id.ll_online_sum, "field 'll_online_sum'", LinearLayout.class);
    llOnlineSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.divOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.home_header = null;
    target.ll_dev_sum = null;
    target.alarmSetting = null;
    target.ll_online_sum = null;
    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the unbound fragment.
    homeHeaderView.setOnClickListener(null);
    homeHeaderView = null;
    llDevSumView.setOnClickListener(null);
    llDevSumView = null;
    llOnlineSumView.setOnClickListener(null);
    llOnlineSumView = null;
  }
}
