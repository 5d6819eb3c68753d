/*
 * Connects AlarmInfoGoogleFragment to its layout under the ButterKnife Unbinder contract. The
 * constructor looks up each required view in source and stores it in the fragment's fields. It
 * also routes clicks on the traffic and map-type buttons to deviceClick through debouncing
 * listeners. unbind clears those fields and listeners.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class AlarmInfoGoogleFragment_ViewBinding implements Unbinder {
  public AlarmInfoGoogleFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  public View viewTraffic;

  public View viewMapType;

  public AlarmInfoGoogleFragment_ViewBinding(final AlarmInfoGoogleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the text argument names the field in
    // that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction, "field 'loactionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.layoutOil = Utils.findRequiredView(source, R.id.layout_oil, "field 'layoutOil'");
    target.oil = Utils.findRequiredViewAsType(source, R.id.oil, "field 'oil'", TextView.class);
    target.tv_over_speed = Utils.findRequiredViewAsType(source, R.id.tv_over_speed, "field 'tv_over_speed'", TextView.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fenceName, "field 'fenceNameTv'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_traffic, "method 'deviceClick'");
    viewTraffic = view;
    // The debouncing listener drops a repeat click that arrives before the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_type, "method 'deviceClick'");
    viewMapType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmInfoGoogleFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.typeTv = null;
    target.distanceTv = null;
    target.loactionTv = null;
    target.timeTv = null;
    target.layoutOil = null;
    target.oil = null;
    target.tv_over_speed = null;
    target.fenceNameTv = null;
    target.owner = null;

    viewTraffic.setOnClickListener(null);
    viewTraffic = null;
    viewMapType.setOnClickListener(null);
    viewMapType = null;
  }
}
