/*
 * Writes the five views that `TracingBaiduMapFragment` marks with `@BindView` into its public
 * fields, looking each one up by id in `source`. A missing id or wrong view type fails with the
 * quoted field name. `unbind` nulls the same fields and clears `target`, so calling it a second
 * time throws IllegalStateException instead of clearing again.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

public class TracingBaiduMapFragment_ViewBinding implements Unbinder {
    public TracingBaiduMapFragment target;

    public TracingBaiduMapFragment_ViewBinding(TracingBaiduMapFragment target, View source) {
        this.target = target;

        target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
        target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
        target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
        target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
        target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
    }

    @Override
    public void unbind() {
        TracingBaiduMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ib_trace_location = null;
        target.tv_trace_status = null;
        target.tv_trace_distance = null;
        target.tv_trace_address = null;
        target.tv_trace_time = null;
    }
}
