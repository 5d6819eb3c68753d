/*
 * Connects a FeedbackActivity to its layout: the constructor looks up the toolbar and three input
 * fields, stores them in the activity's fields and sends debounced taps on the confirm view to
 * confirmClick. unbind clears those fields and the listener and throws if it is called twice.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.ClearEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity target;

    /**
     * The confirm view has no field in the activity, so this reference is the only way unbind can
     * reach it to remove its listener.
     */
    public View viewConfirm;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContactPhone = Utils.findRequiredViewAsType(source, R.id.mContactPhone, "field 'mContactPhone'", ClearEditText.class);
        target.mContactPerson = Utils.findRequiredViewAsType(source, R.id.mContactPerson, "field 'mContactPerson'", ClearEditText.class);
        target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.mFeedbackContent, "field 'mFeedbackContent'", ClearEditText.class);
        // If R.id.confirm is missing from the layout, the lookup fails here and binding does not
        // complete.
        View view = Utils.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Nulling target after this check makes a repeated unbind call throw instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mContactPhone = null;
        target.mContactPerson = null;
        target.mFeedbackContent = null;

        // The listener captures the activity, so it is removed to keep the confirm view from
        // holding the activity.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
