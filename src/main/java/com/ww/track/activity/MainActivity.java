package com.ww.track.activity;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.BottomTabBar;
import com.ww.track.widget.NoScrollViewPager;

/**
 * The main screen: tab pages in a pager that only the bottom tab bar moves.
 */
public class MainActivity extends BaseActivity {

    public BottomTabBar bottomTabBar;
    public NoScrollViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
