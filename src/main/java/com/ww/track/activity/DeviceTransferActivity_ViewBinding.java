/*
 * Connects a DeviceTransferActivity to its layout: the constructor finds required views under the
 * root view, stores them in the activity's fields and attaches debounced click listeners that all
 * call moveToAdd. unbind undoes this by clearing those fields and listeners, and it can succeed
 * only once for each binding.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;

public class DeviceTransferActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value means the bindings have already been cleared.
     */
    public DeviceTransferActivity target;

    /**
     * These references are kept only so unbind can detach the click listeners it set on these
     * views.
     */
    public View viewCompanyValue;
    public View viewExpireDate;
    public View viewSubmit;

    public DeviceTransferActivity_ViewBinding(DeviceTransferActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // This view is both a field and a click source, so it is looked up untyped first and cast
        // afterwards for the field.
        view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
        target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
        viewCompanyValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        target.deviceInput = Utils.findRequiredViewAsType(source, R.id.device_input, "field 'deviceInput'", QuicklyAddDeviceEditTextView.class);
        view = Utils.findRequiredView(source, R.id.expire_date, "field 'expireDate' and method 'moveToAdd'");
        target.expireDate = Utils.castView(view, R.id.expire_date, "field 'expireDate'", TextView.class);
        viewExpireDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // tv_submit only gets a click handler and is never stored in an activity field, so
        // viewSubmit is the only reference to it.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'moveToAdd'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceTransferActivity target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvCompanyValue = null;
        target.deviceInput = null;
        target.expireDate = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable.
        viewCompanyValue.setOnClickListener(null);
        viewCompanyValue = null;
        viewExpireDate.setOnClickListener(null);
        viewExpireDate = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
