package com.ww.track.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.widget.SwitchButton;

/**
 * Wires the activity's fields to views by id and sends every bound click to moveToAdd, which
 * branches on the clicked view's id. unbind reverses both steps.
 */
public class CreateCustomerActivity_ViewBinding implements Unbinder {
    public CreateCustomerActivity target;
    public View moveToAddView;
    public View secondMoveToAddView;
    public View showPwdView;
    public View supportDeviceTypeView;
    public View saveView;
    public View userRolesView;
    public View companyValueFromView;

    public CreateCustomerActivity_ViewBinding(CreateCustomerActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131363446, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the id is missing from the layout. The view is also kept in
        // companyValueFromView so unbind can still clear its listener after the activity field is
        // nulled.
        View view = Utils.findRequiredView(source, 2131363484, "field 'tv_company_value_from' and method 'moveToAdd'");
        target.tv_company_value_from = Utils.castView(view, 2131363484, "field 'tv_company_value_from'", TextView.class);
        this.companyValueFromView = view;
        // The debouncing listener drops clicks that arrive in the same frame as one already
        // handled. Each listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131363622, "field 'userRolesView' and method 'moveToAdd'");
        target.userRolesView = Utils.castView(view2, 2131363622, "field 'userRolesView'", TextView.class);
        this.userRolesView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // Bound as a plain View, with no cast, so any view type under this id is accepted.
        target.rechargeCardTypeLayout = Utils.findRequiredView(source, 2131363073, "field 'rechargeCardTypeLayout'");
        target.switchButtonMonth = Utils.findRequiredViewAsType(source, 2131363349, "field 'switchButtonMonth'", SwitchButton.class);
        target.switchButtonYear = Utils.findRequiredViewAsType(source, 2131363352, "field 'switchButtonYear'", SwitchButton.class);
        target.switchButtonLife = Utils.findRequiredViewAsType(source, 2131363348, "field 'switchButtonLife'", SwitchButton.class);
        // The field is named supportDeviceType, but the id is also routed to moveToAdd.
        View view3 = Utils.findRequiredView(source, 2131363339, "field 'supportDeviceType' and method 'moveToAdd'");
        target.supportDeviceType = Utils.castView(view3, 2131363339, "field 'supportDeviceType'", TextView.class);
        this.supportDeviceTypeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view4 = Utils.findRequiredView(source, 2131363251, "field 'showPwd' and method 'moveToAdd'");
        // A wrong view type under this id makes castView throw instead of leaving a bad field.
        target.showPwd = Utils.castView(view4, 2131363251, "field 'showPwd'", ImageButton.class);
        this.showPwdView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, 2131363619, "field 'userName'", EditText.class);
        target.accountName = Utils.findRequiredViewAsType(source, 2131361860, "field 'accountName'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, 2131362972, "field 'password'", EditText.class);
        target.defaultPwdTip = Utils.findRequiredViewAsType(source, 2131362178, "field 'defaultPwdTip'", TextView.class);
        target.contactUser = Utils.findRequiredViewAsType(source, 2131362122, "field 'contactUser'", EditText.class);
        target.contactTel = Utils.findRequiredViewAsType(source, 2131362121, "field 'contactTel'", EditText.class);
        target.address = Utils.findRequiredViewAsType(source, 2131361885, "field 'address'", EditText.class);
        // This view gets no activity field. It is held here only so unbind can remove its
        // listener.
        View view5 = Utils.findRequiredView(source, 2131363518, "method 'moveToAdd'");
        this.saveView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view6 = Utils.findRequiredView(source, 2131363430, "method 'moveToAdd'");
        this.moveToAddView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view7 = Utils.findRequiredView(source, 2131363350, "method 'moveToAdd'");
        this.secondMoveToAddView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared just below.
        CreateCustomerActivity createCustomerActivity = this.target;
        if (createCustomerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        createCustomerActivity.mToolbar = null;
        createCustomerActivity.tv_company_value_from = null;
        createCustomerActivity.userRolesView = null;
        createCustomerActivity.rechargeCardTypeLayout = null;
        createCustomerActivity.switchButtonMonth = null;
        createCustomerActivity.switchButtonYear = null;
        createCustomerActivity.switchButtonLife = null;
        createCustomerActivity.supportDeviceType = null;
        createCustomerActivity.showPwd = null;
        createCustomerActivity.userName = null;
        createCustomerActivity.accountName = null;
        createCustomerActivity.password = null;
        createCustomerActivity.defaultPwdTip = null;
        createCustomerActivity.contactUser = null;
        createCustomerActivity.contactTel = null;
        createCustomerActivity.address = null;
        // Listeners are removed through this binding's own references, because the activity fields
        // above are already null.
        this.companyValueFromView.setOnClickListener(null);
        this.companyValueFromView = null;
        this.userRolesView.setOnClickListener(null);
        this.userRolesView = null;
        this.supportDeviceTypeView.setOnClickListener(null);
        this.supportDeviceTypeView = null;
        this.showPwdView.setOnClickListener(null);
        this.showPwdView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.moveToAddView.setOnClickListener(null);
        this.moveToAddView = null;
        this.secondMoveToAddView.setOnClickListener(null);
        this.secondMoveToAddView = null;
    }
}
