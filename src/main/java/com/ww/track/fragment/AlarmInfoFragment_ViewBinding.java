/*
 * Connects AlarmInfoFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's fields, then attaches debounced click listeners
 * to the traffic and toggle views that forward to deviceClick. A missing required view makes the
 * lookup throw, with the quoted field or method name in its message. unbind reverses this by
 * clearing the fields and listeners, and may be called only once.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;
import com.ww.track.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AlarmInfoFragment_ViewBinding implements Unbinder {
  public AlarmInfoFragment target;

  /**
   * Held so unbind can detach the listener from the traffic view; the next field does the same for
   * the toggle view.
   */
  public View view2131362226;

  public View view2131362221;

  public AlarmInfoFragment_ViewBinding(final AlarmInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.location, "field 'loactionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'timeTv'", TextView.class);
    target.tv_over_speed = Utils.findRequiredViewAsType(source, R.id.tv_over_speed, "field 'tv_over_speed'", TextView.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fenceName, "field 'fenceNameTv'", TextView.class);
    target.owner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.layoutOil = Utils.findRequiredView(source, R.id.layoutOil, "field 'layoutOil'");
    target.oil = Utils.findRequiredViewAsType(source, R.id.oil, "field 'oil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.traffic, "method 'deviceClick'");
    view2131362226 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so rapid taps reach deviceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle, "method 'deviceClick'");
    view2131362221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmInfoFragment target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.titleTv = null;
    target.typeTv = null;
    target.distanceTv = null;
    target.loactionTv = null;
    target.timeTv = null;
    target.tv_over_speed = null;
    target.fenceNameTv = null;
    target.owner = null;
    target.layoutOil = null;
    target.oil = null;

    // Listeners are removed before the references are dropped so the views no longer hold the
    // fragment.
    view2131362226.setOnClickListener(null);
    view2131362226 = null;
    view2131362221.setOnClickListener(null);
    view2131362221 = null;
  }
}
