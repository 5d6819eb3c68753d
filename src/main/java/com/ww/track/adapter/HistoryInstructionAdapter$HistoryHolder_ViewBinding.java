/*
 * Binds the eight TextViews of a HistoryInstructionAdapter.HistoryHolder from a row view and
 * clears them again on unbind. Each lookup throws an exception with the quoted field text if the
 * id is absent or the view is not a TextView. A second unbind throws IllegalStateException.
 */
package com.ww.track.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ww.track.R;

public class HistoryInstructionAdapter$HistoryHolder_ViewBinding implements Unbinder {
  public HistoryInstructionAdapter.HistoryHolder target;

  public HistoryInstructionAdapter$HistoryHolder_ViewBinding(HistoryInstructionAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    target.nameIv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameIv'", TextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.imeiTv, "field 'imeiTv'", TextView.class);
    // The time field is looked up by an id from butterknife.R, not the app's R, matching the
    // holder's @BindView. The row layout must carry a view with that id.
    target.timeTv = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'timeTv'", TextView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.sendTv, "field 'sendTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.styleTv = Utils.findRequiredViewAsType(source, R.id.styleTv, "field 'styleTv'", TextView.class);
    target.responseMsgTv = Utils.findRequiredViewAsType(source, R.id.responseMsgTv, "field 'responseMsgTv'", TextView.class);
    target.responseTimeTv = Utils.findRequiredViewAsType(source, R.id.responseTimeTv, "field 'responseTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryInstructionAdapter.HistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameIv = null;
    target.imeiTv = null;
    target.timeTv = null;
    target.sendTv = null;
    target.statusTv = null;
    target.styleTv = null;
    target.responseMsgTv = null;
    target.responseTimeTv = null;
  }
}
