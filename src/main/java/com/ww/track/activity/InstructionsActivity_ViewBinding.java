/*
 * Fills InstructionsActivity's view fields from an inflated layout and wires both history rows to
 * its checkHistory; unbind undoes all of this. The constructor must run before the activity
 * touches any bound field, and unbind may run only once.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class InstructionsActivity_ViewBinding implements Unbinder {
    public InstructionsActivity target;

    /**
     * Kept so that unbind can detach the listener set on this view; queryHistoryWithoutView serves
     * the same purpose.
     */
    public View queryHistoryView;

    public View queryHistoryWithoutView;

    public InstructionsActivity_ViewBinding(InstructionsActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the layout with the given type; the quoted text
        // only names the field in the error raised when it does not.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSettingRl = Utils.findRequiredViewAsType(source, R.id.settingRl, "field 'mSettingRl'", RelativeLayout.class);
        target.mSettingRv = Utils.findRequiredViewAsType(source, R.id.settingRv, "field 'mSettingRv'", RecyclerView.class);
        target.mQueryRl = Utils.findRequiredViewAsType(source, R.id.queryRl, "field 'mQueryRl'", RelativeLayout.class);
        target.mQueryRv = Utils.findRequiredViewAsType(source, R.id.queryRv, "field 'mQueryRv'", RecyclerView.class);
        target.mControlRl = Utils.findRequiredViewAsType(source, R.id.controlRl, "field 'mControlRl'", RelativeLayout.class);
        target.mControlRv = Utils.findRequiredViewAsType(source, R.id.controlRv, "field 'mControlRv'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.queryHistory, "field 'mQueryHistoryRl' and method 'checkHistory'");
        target.mQueryHistoryRl = Utils.castView(view, R.id.queryHistory, "field 'mQueryHistoryRl'", RelativeLayout.class);
        queryHistoryView = view;
        // Both rows end in the same checkHistory call, through a debouncing listener that drops
        // clicks arriving too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.queryHistoryWithout, "field 'mQueryHistoryWithoutRl' and method 'checkHistory'");
        target.mQueryHistoryWithoutRl = Utils.castView(view, R.id.queryHistoryWithout, "field 'mQueryHistoryWithoutRl'", RelativeLayout.class);
        queryHistoryWithoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkHistory();
            }
        });
    }

    @Override
    public void unbind() {
        InstructionsActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSettingRl = null;
        target.mSettingRv = null;
        target.mQueryRl = null;
        target.mQueryRv = null;
        target.mControlRl = null;
        target.mControlRv = null;
        target.mQueryHistoryRl = null;
        target.mQueryHistoryWithoutRl = null;

        // Removing the listeners drops the references the views still hold to the activity through
        // the listeners, after its fields were cleared above.
        queryHistoryView.setOnClickListener(null);
        queryHistoryView = null;
        queryHistoryWithoutView.setOnClickListener(null);
        queryHistoryWithoutView = null;
    }
}
