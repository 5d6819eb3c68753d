/*
 * Connects a ShareLocationTimeDialog to views inside its inflated layout. Six dialog fields are
 * filled with the TextViews found by id, and eight views get click listeners that pass the clicked
 * view to the dialog's handleEvent. Each clickable view is also kept here so unbind can detach its
 * listener and drop the reference. The text given to each lookup describes what the id is used
 * for, and it appears in the library's error when the id is absent from the layout. unbind can run
 * only once; a second call throws.
 */
package com.ww.track.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class ShareLocationTimeDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null means the bindings are already released.
     */
    public ShareLocationTimeDialog target;

    /**
     * Kept only so unbind can remove the listeners that were set on them.
     */
    public View time1View;
    public View time2View;
    public View time3View;
    public View time4View;
    public View wxView;
    public View qqView;
    public View closeView;
    public View copyView;

    /**
     * Each id is looked up once and used for both the field and its listener, so the field and the
     * clicked view are the same object.
     */
    public ShareLocationTimeDialog_ViewBinding(final ShareLocationTimeDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.time_1_tv, "field 'time1Tv' and method 'handleEvent'");
        target.time1Tv = Utils.castView(view, R.id.time_1_tv, "field 'time1Tv'", TextView.class);
        time1View = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching handleEvent, which
        // switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_2_tv, "field 'time2Tv' and method 'handleEvent'");
        target.time2Tv = Utils.castView(view, R.id.time_2_tv, "field 'time2Tv'", TextView.class);
        time2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_3_tv, "field 'time3Tv' and method 'handleEvent'");
        target.time3Tv = Utils.castView(view, R.id.time_3_tv, "field 'time3Tv'", TextView.class);
        time3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_4_tv, "field 'time4Tv' and method 'handleEvent'");
        target.time4Tv = Utils.castView(view, R.id.time_4_tv, "field 'time4Tv'", TextView.class);
        time4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wx_tv, "field 'shareWxTv' and method 'handleEvent'");
        target.shareWxTv = Utils.castView(view, R.id.share_wx_tv, "field 'shareWxTv'", TextView.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq_tv, "field 'shareQQTv' and method 'handleEvent'");
        target.shareQQTv = Utils.castView(view, R.id.share_qq_tv, "field 'shareQQTv'", TextView.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        // cancel_btn and copy_address_tv have no dialog field, only a click handler.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'handleEvent'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_address_tv, "method 'handleEvent'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ShareLocationTimeDialog target = this.target;
        // A second unbind fails at once instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here the dialog no longer holds references to its TextViews.
        target.time1Tv = null;
        target.time2Tv = null;
        target.time3Tv = null;
        target.time4Tv = null;
        target.shareWxTv = null;
        target.shareQQTv = null;

        // Each listener is removed before its reference is dropped, so the views stop calling into
        // the dialog.
        time1View.setOnClickListener(null);
        time1View = null;
        time2View.setOnClickListener(null);
        time2View = null;
        time3View.setOnClickListener(null);
        time3View = null;
        time4View.setOnClickListener(null);
        time4View = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
