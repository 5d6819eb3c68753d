/*
 * Looks up the view with id rv_alarm_filter in the source view and stores it as the dialog's
 * mRecyclerView. No target is kept, so unbind throws on every call.
 */
package com.ww.track.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ww.track.R;

public class AlarmFilterDialog_ViewBinding implements Unbinder {
  public AlarmFilterDialog_ViewBinding(AlarmFilterDialog target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_alarm_filter, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
