/*
 * Binds CustomerTransferActivity's toolbar and two company text views from an inflated layout, and
 * routes clicks on those text views and on the submit view to the activity's moveToAdd through
 * debouncing listeners. The three clickable views are also kept in this object's fields so unbind
 * can remove their listeners. unbind clears the activity's fields and may be called only once.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ww.track.R;

public class CustomerTransferActivity_ViewBinding implements Unbinder {
    public CustomerTransferActivity target;
    public View saveView;
    public View companyValueView;
    public View companyValueFromView;

    public CustomerTransferActivity_ViewBinding(CustomerTransferActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The lookup throws at bind time if the layout lacks the id, and the cast checks that the
        // widget is a TextView before the activity field receives it.
        View view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'moveToAdd'");
        target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
        this.companyValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_company_value_from, "field 'tvCompanyValueFrom' and method 'moveToAdd'");
        target.tvCompanyValueFrom = Utils.castView(view2, R.id.tv_company_value_from, "field 'tvCompanyValueFrom'", TextView.class);
        this.companyValueFromView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // The submit view has no activity field, so this binding's saveView is the only reference
        // kept, and it is used for unbinding.
        View view3 = Utils.findRequiredView(source, R.id.tv_submit, "method 'moveToAdd'");
        this.saveView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerTransferActivity customerTransferActivity = this.target;
        // A null target means unbinding already ran, so a repeat call throws rather than touching
        // views that were already nulled.
        if (customerTransferActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        customerTransferActivity.mToolbar = null;
        customerTransferActivity.tvCompanyValue = null;
        customerTransferActivity.tvCompanyValueFrom = null;
        this.companyValueView.setOnClickListener(null);
        this.companyValueView = null;
        this.companyValueFromView.setOnClickListener(null);
        this.companyValueFromView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
