/*
 * Binds PrivacyProtocolActivity's toolbar and WebView fields from a root view, and unbind clears
 * them again. unbind is meant to run once per binding.
 */
package com.ww.track.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.track.R;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
    public PrivacyProtocolActivity target;

    public PrivacyProtocolActivity_ViewBinding(
            PrivacyProtocolActivity target,
            View source
    ) {
        this.target = target;

        // If the id is missing or the view has another type, findRequiredViewAsType fails and uses
        // the quoted field description in its message.
        target.mToolbar = Utils.findRequiredViewAsType(
                source,
                R.id.toolbar,
                "field 'mToolbar'",
                Toolbar.class
        );
        target.mWv_xy = Utils.findRequiredViewAsType(
                source, R.id.wv_xy, "field 'mWv_xy'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyProtocolActivity target = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mWv_xy = null;
    }
}
