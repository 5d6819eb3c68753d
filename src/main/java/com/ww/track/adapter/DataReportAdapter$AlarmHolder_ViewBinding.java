/*
 * Connects a DataReportAdapter.AlarmHolder to the views of one inflated row. The constructor looks
 * up each id under the given root view and stores the result in the matching holder field. unbind
 * reverses this by nulling every field. ButterKnife.bind in the holder's constructor finds this
 * class by the holder's binary name plus "_ViewBinding" and calls its (target, View) constructor,
 * so the name, package and constructor signature must stay as they are. The lookups run once per
 * holder, and unbind may run only once.
 */
package com.ww.track.adapter;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ww.track.R;

public class DataReportAdapter$AlarmHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is non-null from construction until unbind, which sets it to null
   * to mark the binding as cleared.
   */
  public DataReportAdapter.AlarmHolder target;

  public DataReportAdapter$AlarmHolder_ViewBinding(DataReportAdapter.AlarmHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source and its descendants for the id and casts the view to the given
    // class. A missing id, or a view of another type, ends in an exception whose message includes
    // the quoted field text. So every id here must exist in each layout passed as source,
    // including the sections hidden in the current mode.
    target.layout_mile = Utils.findRequiredViewAsType(source, R.id.layout_mile, "field 'layout_mile'", TableLayout.class);
    target.layout_daily = Utils.findRequiredViewAsType(source, R.id.layout_daily, "field 'layout_daily'", TableLayout.class);
    target.layout_stay = Utils.findRequiredViewAsType(source, R.id.layout_stay, "field 'layout_stay'", TableLayout.class);
    target.layout_acc = Utils.findRequiredViewAsType(source, R.id.layout_acc, "field 'layout_acc'", TableLayout.class);
    target.mile_date = Utils.findRequiredViewAsType(source, R.id.mile_date, "field 'mile_date'", TextView.class);
    target.mile_mile = Utils.findRequiredViewAsType(source, R.id.mile_mile, "field 'mile_mile'", TextView.class);
    target.mile_overspeed_num = Utils.findRequiredViewAsType(source, R.id.mile_overspeed_num, "field 'mile_overspeed_num'", TextView.class);
    target.mile_stay_num = Utils.findRequiredViewAsType(source, R.id.mile_stay_num, "field 'mile_stay_num'", TextView.class);
    target.location_time_daily = Utils.findRequiredViewAsType(source, R.id.location_time_daily, "field 'location_time_daily'", TextView.class);
    target.sign_time_daily = Utils.findRequiredViewAsType(source, R.id.sign_time_daily, "field 'sign_time_daily'", TextView.class);
    target.mile_daily = Utils.findRequiredViewAsType(source, R.id.mile_daily, "field 'mile_daily'", TextView.class);
    target.during_daily = Utils.findRequiredViewAsType(source, R.id.during_daily, "field 'during_daily'", TextView.class);
    target.acc_daily = Utils.findRequiredViewAsType(source, R.id.acc_daily, "field 'acc_daily'", TextView.class);
    target.address_daily = Utils.findRequiredViewAsType(source, R.id.address_daily, "field 'address_daily'", TextView.class);
    target.stay_start_time = Utils.findRequiredViewAsType(source, R.id.stay_start_time, "field 'stay_start_time'", TextView.class);
    target.stay_end_time = Utils.findRequiredViewAsType(source, R.id.stay_end_time, "field 'stay_end_time'", TextView.class);
    target.stay_during_time = Utils.findRequiredViewAsType(source, R.id.stay_during_time, "field 'stay_during_time'", TextView.class);
    target.stay_address = Utils.findRequiredViewAsType(source, R.id.stay_address, "field 'stay_address'", TextView.class);
    target.acc_status = Utils.findRequiredViewAsType(source, R.id.acc_status, "field 'acc_status'", TextView.class);
    target.acc_start_time = Utils.findRequiredViewAsType(source, R.id.acc_start_time, "field 'acc_start_time'", TextView.class);
    target.acc_end_time = Utils.findRequiredViewAsType(source, R.id.acc_end_time, "field 'acc_end_time'", TextView.class);
    target.acc_during = Utils.findRequiredViewAsType(source, R.id.acc_during, "field 'acc_during'", TextView.class);
    target.oil_status = Utils.findRequiredViewAsType(source, R.id.oil_status, "field 'oil_status'", TextView.class);
    // layout_oil is bound without a type argument, so any view type with this id is accepted and
    // no cast is made.
    target.layout_oil = Utils.findRequiredView(source, R.id.layout_oil, "field 'layout_oil'");
    target.oil_change = Utils.findRequiredViewAsType(source, R.id.oil_change, "field 'oil_change'", TextView.class);
    target.oil_start_time = Utils.findRequiredViewAsType(source, R.id.oil_start_time, "field 'oil_start_time'", TextView.class);
    target.oil_end_time = Utils.findRequiredViewAsType(source, R.id.oil_end_time, "field 'oil_end_time'", TextView.class);
    target.oil_address = Utils.findRequiredViewAsType(source, R.id.oil_address, "field 'oil_address'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the field and then clearing it makes a second unbind fail at once with
    // IllegalStateException, before it touches the holder again.
    DataReportAdapter.AlarmHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views, so code that reads
    // these fields after unbind sees null.
    target.layout_mile = null;
    target.layout_daily = null;
    target.layout_stay = null;
    target.layout_acc = null;
    target.mile_date = null;
    target.mile_mile = null;
    target.mile_overspeed_num = null;
    target.mile_stay_num = null;
    target.location_time_daily = null;
    target.sign_time_daily = null;
    target.mile_daily = null;
    target.during_daily = null;
    target.acc_daily = null;
    target.address_daily = null;
    target.stay_start_time = null;
    target.stay_end_time = null;
    target.stay_during_time = null;
    target.stay_address = null;
    target.acc_status = null;
    target.acc_start_time = null;
    target.acc_end_time = null;
    target.acc_during = null;
    target.oil_status = null;
    target.layout_oil = null;
    target.oil_change = null;
    target.oil_start_time = null;
    target.oil_end_time = null;
    target.oil_address = null;
  }
}
