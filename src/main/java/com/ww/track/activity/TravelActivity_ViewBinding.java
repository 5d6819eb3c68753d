/*
 * Assigns TravelActivity's toolbar and list fields from views found by id in the given root,
 * throwing when either is missing or of another type, and nulls them on unbind.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ww.track.R;

public class TravelActivity_ViewBinding implements Unbinder {
    public TravelActivity activity;

    public TravelActivity_ViewBinding(TravelActivity travelActivity, View view) {
        this.activity = travelActivity;
        travelActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        travelActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TravelActivity travelActivity = this.activity;
        if (travelActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing activity first makes a repeated unbind throw at the guard.
        this.activity = null;
        travelActivity.mToolbar = null;
        travelActivity.mRecyclerView = null;
    }
}
