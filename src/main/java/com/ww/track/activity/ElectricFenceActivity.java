/*
 * Shows the electric fence screen by loading one of two fragments. ElectricFenceFragment is used
 * when DeviceCapabilityChecker.isSupported() is true and the "map_switch" config flag is false,
 * and ElectricFenceGoogleFragment is used otherwise.
 */
package com.ww.track.activity;

import device.DeviceCapabilityChecker;

import com.ww.track.R;
import com.ww.track.base.BaseMapActivity;
import com.ww.track.fragment.ElectricFenceFragment;
import com.ww.track.fragment.ElectricFenceGoogleFragment;

import common.AppConfig;
import util.ImmersiveBarUtils;

/**
 * <pre>
 *     desc   : 电子围栏
 * </pre>
 */

public class ElectricFenceActivity extends BaseMapActivity {


    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getColorById(R.color.color_bg_f6));
        // The flag overrides device support. A supported device with map_switch set to true still
        // gets the Google fragment.
        boolean useGoogleMap = AppConfig.getInstance().getBoolean("map_switch");
        showFragment(DeviceCapabilityChecker.isSupported() && !useGoogleMap
                ? new ElectricFenceFragment() : new ElectricFenceGoogleFragment());
    }
}
