/*
 * Connects CreateCustomerActivity's view fields to the widgets of an inflated layout and sends
 * each click from seven widgets to the activity's moveToAdd method. The constructor looks up each
 * view in source by id and casts it where the activity field needs a specific widget type. It
 * keeps the clickable views in its own fields, and unbind later uses those fields to detach the
 * listeners and clear the activity's references. The constructor runs once before unbind, and
 * unbind may run only once.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ww.track.R;

import com.ww.track.widget.SwitchButton;

/**
 * Serves as the Unbinder for the activity; the seven View fields exist so unbind can still reach
 * the clickable views after the activity's own fields are nulled.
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
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A required lookup throws at bind time, naming the field, if the layout lacks the id, so
        // a missing widget fails here instead of as a later null; the description string only
        // feeds that message.
        View view = Utils.findRequiredView(source, R.id.tv_company_value_from, "field 'tv_company_value_from' and method 'moveToAdd'");
        target.tv_company_value_from = Utils.castView(view, R.id.tv_company_value_from, "field 'tv_company_value_from'", TextView.class);
        this.companyValueFromView = view;
        // Each listener is a debouncing one, which filters rapid repeat clicks before doClick
        // runs. All of them call the same moveToAdd, so the activity must tell the source apart
        // from the View it is handed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.userRolesView, "field 'userRolesView' and method 'moveToAdd'");
        target.userRolesView = Utils.castView(view2, R.id.userRolesView, "field 'userRolesView'", TextView.class);
        this.userRolesView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // Bound with no cast and no listener, so the activity holds this layout only as a plain
        // View.
        target.rechargeCardTypeLayout = Utils.findRequiredView(source, R.id.recharge_card_type_layout, "field 'rechargeCardTypeLayout'");
        target.switchButtonMonth = Utils.findRequiredViewAsType(source, R.id.switchButtonMonth, "field 'switchButtonMonth'", SwitchButton.class);
        target.switchButtonYear = Utils.findRequiredViewAsType(source, R.id.switchButtonYear, "field 'switchButtonYear'", SwitchButton.class);
        target.switchButtonLife = Utils.findRequiredViewAsType(source, R.id.switchButtonLife, "field 'switchButtonLife'", SwitchButton.class);
        View view3 = Utils.findRequiredView(source, R.id.supportDeviceType, "field 'supportDeviceType' and method 'moveToAdd'");
        target.supportDeviceType = Utils.castView(view3, R.id.supportDeviceType, "field 'supportDeviceType'", TextView.class);
        this.supportDeviceTypeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.showPwd, "field 'showPwd' and method 'moveToAdd'");
        target.showPwd = Utils.castView(view4, R.id.showPwd, "field 'showPwd'", ImageButton.class);
        this.showPwdView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // These EditText fields sit under ids named switchBtn1 to switchBtn6, and this mapping is
        // the only link between each input field and its id, so changing which widget carries an
        // id changes which field the activity reads.
        target.userName = Utils.findRequiredViewAsType(source, R.id.switchBtn1, "field 'userName'", EditText.class);
        target.accountName = Utils.findRequiredViewAsType(source, R.id.switchBtn2, "field 'accountName'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.switchBtn3, "field 'password'", EditText.class);
        target.defaultPwdTip = Utils.findRequiredViewAsType(source, R.id.default_pwd_tip, "field 'defaultPwdTip'", TextView.class);
        target.contactUser = Utils.findRequiredViewAsType(source, R.id.switchBtn4, "field 'contactUser'", EditText.class);
        target.contactTel = Utils.findRequiredViewAsType(source, R.id.switchBtn5, "field 'contactTel'", EditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.switchBtn6, "field 'address'", EditText.class);
        // The tv_submit, tips and switchButtonParent views have no activity field; only this
        // binding keeps them, both for their moveToAdd clicks and for later unbinding.
        View view5 = Utils.findRequiredView(source, R.id.tv_submit, "method 'moveToAdd'");
        this.saveView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tips, "method 'moveToAdd'");
        this.moveToAddView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.switchButtonParent, "method 'moveToAdd'");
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
        CreateCustomerActivity createCustomerActivity = this.target;
        // A null target means unbind already ran, so a second call throws instead of calling
        // setOnClickListener on fields that are already null.
        if (createCustomerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Drops the activity's references to the bound views, so any activity code that runs after
        // unbind sees null in these fields.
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
        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the anonymous listeners that each capture the target activity.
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
