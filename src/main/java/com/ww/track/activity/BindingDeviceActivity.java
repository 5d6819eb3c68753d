/*
 * Shows the device-binding layout with a white status bar and a toolbar carrying a back icon and
 * the binding title; beyond this setup the screen holds no state and handles no input.
 */
package com.ww.track.activity;

import androidx.appcompat.widget.Toolbar;

import util.ImmersiveBarUtils;

import butterknife.BindView;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.widget.ToolbarController;

public class BindingDeviceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_device;
    }

    @Override
    public void initPage() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        ToolbarController toolbarController = new ToolbarController(this, mToolbar);
        toolbarController.showLeftIcon(true);
        toolbarController.setTitle(getResString(R.string.binding_device_title));
    }


}
