/*
 * Binds SwitchIconActivity's toolbar and recycler view from the given root view, and clears both
 * fields on unbind.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;
import com.ww.track.R;

public class SwitchIconActivity_ViewBinding implements Unbinder {
    public SwitchIconActivity target;

    public SwitchIconActivity_ViewBinding(SwitchIconActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        SwitchIconActivity target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
