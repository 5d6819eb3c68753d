package com.ww.track.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.fragment.DeviceDetailGoogleFragment;

import common.AppConfig;
import device.DeviceCapabilityChecker;

/**
 * The device screen a device opened from the lists leads to: hosts the device detail of the map
 * variant the app runs with (DeviceDetailFragment on the Baidu map where DeviceCapabilityChecker
 * allows it and the "map_switch" setting is off, else DeviceDetailGoogleFragment). The device comes
 * as the sticky event 1 the lists post, and / or as the extras of this screen (imei, name, ...),
 * which go to the fragment as its "data" bundle.
 */
public class DeviceDetailActivity extends BaseActivity {

    public Fragment detailFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void onSetupViews() {
        boolean mapSwitch = AppConfig.getInstance().getBoolean("map_switch");
        detailFragment = DeviceCapabilityChecker.isSupported() && !mapSwitch
                ? new DeviceDetailFragment() : new DeviceDetailGoogleFragment();
        if (getIntent().getExtras() != null) {
            Bundle args = new Bundle();
            args.putBundle("data", new Bundle(getIntent().getExtras()));
            detailFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.device_detail_container, detailFragment).commit();
    }
}
