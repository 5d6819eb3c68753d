/*
 * Binds CheckFenceGoogleFragment's views to its fields and routes its clicks. The constructor
 * looks up six views by id and stores them in the fragment's fields. It gives four clickable views
 * debouncing listeners that all call handleEvent, and keeps those four views. unbind nulls the
 * stored fields and detaches the listeners, and a second call throws because the target is already
 * cleared.
 */
package com.ww.track.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class CheckFenceGoogleFragment_ViewBinding implements Unbinder {
  private CheckFenceGoogleFragment target;

  private View viewClose;

  private View viewDelete;

  private View viewPrev;

  private View viewNext;

  public CheckFenceGoogleFragment_ViewBinding(final CheckFenceGoogleFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted name is
    // used only in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fence_google, "field 'mToolbar'", Toolbar.class);
    target.pagerMarkerTv = Utils.findRequiredViewAsType(source, R.id.tv_marker_fence_google, "field 'pagerMarkerTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_fence_google, "field 'titleTv'", TextView.class);
    target.subTv = Utils.findRequiredViewAsType(source, R.id.tv_sub_title_fence_google, "field 'subTv'", TextView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_message_check_fence, "field 'messageTv'", TextView.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.tv_radius_check_fence, "field 'radiusTv'", TextView.class);
    // The same view variable is reused for each clickable view, and each one is also kept in its
    // own field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_close_fence_google, "method 'handleEvent'");
    viewClose = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to handleEvent,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_fence_google, "method 'handleEvent'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prev_fence_google, "method 'handleEvent'");
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_fence_google, "method 'handleEvent'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    CheckFenceGoogleFragment target = this.target;
    // target doubles as the bound flag: it is nulled first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.pagerMarkerTv = null;
    target.titleTv = null;
    target.subTv = null;
    target.messageTv = null;
    target.radiusTv = null;

    // Clearing the listeners removes the views' references to the fragment once the bindings are
    // released.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
