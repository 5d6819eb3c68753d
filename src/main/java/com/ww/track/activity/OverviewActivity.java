/*
 * Shows HomeFragment as its only content: initView creates it and showFragment puts it in the
 * container of the same activity_manager layout that ManagerActivity uses.
 */
package com.ww.track.activity;

import androidx.fragment.app.Fragment;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.fragment.HomeFragment;

public class OverviewActivity extends BaseActivity {

    public Fragment currentFragment = null;

    @Override
    public void initView() {
        currentFragment = new HomeFragment();
        showFragment(currentFragment);
    }

    /**
     * A null fragment is skipped, so the container keeps what it had.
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
