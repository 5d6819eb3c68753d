/*
 * Tints the status bar, then shows CheckFenceFragment only when
 * DeviceCapabilityChecker.isSupported() is true and the "map_switch" flag is false. In every other
 * case it shows CheckFenceGoogleFragment.
 */
package com.ww.track.activity;

import common.AppConfig;
import util.ImmersiveBarUtils;

import com.ww.track.R;
import com.ww.track.base.BaseMapActivity;
import com.ww.track.fragment.CheckFenceFragment;
import com.ww.track.fragment.CheckFenceGoogleFragment;

import device.DeviceCapabilityChecker;

public class CheckFenceActivity extends BaseMapActivity {
    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getColorById(R.color.color_01CFCE));
        boolean isGoogleChannel = AppConfig.getInstance().getBoolean("map_switch");
        showFragment(DeviceCapabilityChecker.isSupported() && !isGoogleChannel ? new CheckFenceFragment() : new CheckFenceGoogleFragment());
    }
}
