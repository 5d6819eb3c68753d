/*
 * Binds ReceiveAlarmTypeActivity's toolbar and RecyclerView fields from a root view, and unbind
 * clears them. Binding fails at once if either view is missing or has the wrong type.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

public class ReceiveAlarmTypeActivity_ViewBinding implements Unbinder {
    public ReceiveAlarmTypeActivity target;

    public ReceiveAlarmTypeActivity_ViewBinding(ReceiveAlarmTypeActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(
                source,
                R.id.toolbar,
                "field 'mToolbar'",
                Toolbar.class
        );
        // The view with id common_rv becomes mCommonRv. The activity later sets its layout manager
        // and adapter.
        target.mCommonRv = Utils.findRequiredViewAsType(
                source,
                R.id.common_rv,
                "field 'mCommonRv'",
                RecyclerView.class
        );
    }

    @Override
    public void unbind() {
        // Nulling target before clearing the fields means any later unbind call throws
        // IllegalStateException.
        ReceiveAlarmTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mCommonRv = null;
    }
}
