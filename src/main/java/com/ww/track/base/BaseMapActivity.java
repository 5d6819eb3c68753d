package com.ww.track.base;

import androidx.fragment.app.Fragment;

import com.ww.track.R;

/**
 * Base of the screens whose whole page is one map fragment (the fence screens): a plain container
 * the subclass fills with the map variant it picks (showFragment).
 */
public abstract class BaseMapActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_fragment;
    }

    /** Shows fragment as the page, replacing the one shown before. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_fragment_container, fragment)
                .commitNow();
    }
}
