/*
 * Connects an AlarmInfoDialog to its layout. Five TextViews for alarm name, device name, time,
 * IMEI and address are looked up by id. Two clickable views, the info area and the dismiss button,
 * forward debounced clicks to onViewClicked. unbind nulls the fields and removes both listeners.
 */
package com.ww.track.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class AlarmInfoDialog_ViewBinding implements Unbinder {
  public AlarmInfoDialog target;

  /**
   * Kept so unbind can detach the listener from the info view.
   */
  public View firstClickView;

  public View secondClickView;

  public AlarmInfoDialog_ViewBinding(final AlarmInfoDialog target, View source) {
    this.target = target;

    View view;
    target.tv_alarm_name = Utils.findRequiredViewAsType(source, R.id.tv_alarm_name, "field 'tv_alarm_name'", TextView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tv_alarm_time'", TextView.class);
    target.tv_device_imei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'tv_device_imei'", TextView.class);
    target.tv_device_addr = Utils.findRequiredViewAsType(source, R.id.tv_device_addr, "field 'tv_device_addr'", TextView.class);
    // The same local view variable is reused for both clickable views, so each one is saved to its
    // field before being reassigned.
    view = Utils.findRequiredView(source, R.id.alarm_info_view, "method 'onViewClicked'");
    firstClickView = view;
    // DebouncingOnClickListener ignores further taps until a reset it posts to the view has run,
    // then calls doClick for the accepted tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmInfoDialog target = this.target;
    // Throws on a second call, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_alarm_name = null;
    target.tv_device_name = null;
    target.tv_alarm_time = null;
    target.tv_device_imei = null;
    target.tv_device_addr = null;

    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
