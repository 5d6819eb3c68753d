/*
 * Binds QueryHistoryActivity's toolbar and LFRecyclerView fields from a root view, and unbind
 * clears them. After unbind, the activity's null checks on mRecyclerView skip view updates from
 * late responses.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class QueryHistoryActivity_ViewBinding implements Unbinder {
    public QueryHistoryActivity target;

    public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(
                source,
                R.id.toolbar,
                "field 'mToolbar'",
                Toolbar.class
        );
        // The view must exist with id recyclerView and be an LFRecyclerView, or binding fails with
        // the quoted field name.
        target.mRecyclerView = Utils.findRequiredViewAsType(
                source,
                R.id.recyclerView,
                "field 'mRecyclerView'",
                LFRecyclerView.class
        );
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first makes a repeated unbind throw,
        // while the fields are still cleared on the first call.
        QueryHistoryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
