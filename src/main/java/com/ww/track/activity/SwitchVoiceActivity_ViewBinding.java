/*
 * Wires SwitchVoiceActivity's view fields to views looked up by id in the given root, and clears
 * them again on unbind. Each required lookup fails with an exception naming the field when its id
 * is missing or the view has the wrong type. unbind may run only once per binding.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ww.track.R;

public class SwitchVoiceActivity_ViewBinding implements Unbinder {
    public SwitchVoiceActivity activity;

    /**
     * Only the six view fields are assigned; settingAdapter and the other non-view fields are left
     * untouched.
     */
    public SwitchVoiceActivity_ViewBinding(SwitchVoiceActivity switchVoiceActivity, View view) {
        this.activity = switchVoiceActivity;

        switchVoiceActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        switchVoiceActivity.defaultName = Utils.findRequiredViewAsType(view, R.id.defaultName, "field 'defaultName'", TextView.class);
        switchVoiceActivity.layoutDefault = Utils.findRequiredView(view, R.id.layout_default, "field 'layoutDefault'");
        switchVoiceActivity.layout_content = Utils.findRequiredView(view, R.id.layout_content, "field 'layout_content'");
        switchVoiceActivity.layout_empty = Utils.findRequiredView(view, R.id.layout_empty, "field 'layout_empty'");
        switchVoiceActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SwitchVoiceActivity switchVoiceActivity = this.activity;
        if (switchVoiceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // activity is cleared first, so a second unbind hits the guard above and throws.
        this.activity = null;
        switchVoiceActivity.mToolbar = null;

        switchVoiceActivity.defaultName = null;
        switchVoiceActivity.layoutDefault = null;
        switchVoiceActivity.layout_content = null;
        switchVoiceActivity.layout_empty = null;
        switchVoiceActivity.mRecyclerView = null;
    }
}
