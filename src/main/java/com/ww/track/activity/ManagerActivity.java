/*
 * Shows one screen: initView colors the status bar white and hands a new
 * IterManagerFragmentV2(true) to showFragment, which places it in the layout's container.
 */
package com.ww.track.activity;

import androidx.fragment.app.Fragment;

import util.ImmersiveBarUtils;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.tracknew.wkfragement.IterManagerFragmentV2;

public class ManagerActivity extends BaseActivity {

    public Fragment currentFragment = null;

    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        currentFragment = new IterManagerFragmentV2(true);
        showFragment(currentFragment);
    }

    /**
     * A null fragment is ignored, leaving the container's current fragment in place; otherwise
     * replace swaps out whatever the container held.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager;
    }
}
