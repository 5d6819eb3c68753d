/*
 * Hosts the track playback screen as a single fragment that fills the content area. It uses
 * TracingBaiduMapFragment when DeviceCapabilityChecker supports it and the map_switch setting is
 * off, and TracingGoogleMapFragment otherwise. The fragment can veto finish, and Back in landscape
 * rotates the screen instead of leaving.
 */
package com.ww.track.activity;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import common.AppConfig;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.fragment.TracingBaiduMapFragment;
import com.ww.track.fragment.TracingGoogleMapFragment;

import com.blankj.utilcode.util.ScreenUtils;

import device.DeviceCapabilityChecker;

/**
 * 轨迹回访
 */
public class TracingActivity extends BaseActivity {
    public BaseFragment currentFragment;

    @Override
    public void finish() {
        // finish does nothing unless the fragment is attached and its canFinish returns true, so
        // every call to finish goes through the fragment's check first.
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.canFinish()) {
            super.finish();
        }
    }

    @Override
    public void onSetupViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean mapSwitch = AppConfig.getInstance().getBoolean("map_switch");
        if (DeviceCapabilityChecker.isSupported() && !mapSwitch) {
            currentFragment = new TracingBaiduMapFragment();
        } else {
            currentFragment = new TracingGoogleMapFragment();
        }
        // Replacing android.R.id.content puts the fragment over the whole content area rather than
        // inside a container of activity_tracing.
        transaction.replace(android.R.id.content, currentFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back in landscape only switches to portrait and reports the key as handled, for example
        // returning true without leaving; other keys, and Back in portrait, take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && ScreenUtils.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracing;
    }
}
