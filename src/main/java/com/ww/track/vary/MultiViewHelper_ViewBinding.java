/*
 * Binds MultiViewHelper's three view fields from a source view by id, and clears them again on
 * unbind.
 */
package com.ww.track.vary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

public class MultiViewHelper_ViewBinding implements Unbinder {
  public MultiViewHelper target;

  public MultiViewHelper_ViewBinding(MultiViewHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'imgIv'", ImageView.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msgTv'", TextView.class);
    target.optBtn = Utils.findRequiredViewAsType(source, R.id.opt_btn, "field 'optBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiViewHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    this.target = null;

    target.imgIv = null;
    target.msgTv = null;
    target.optBtn = null;
  }
}
