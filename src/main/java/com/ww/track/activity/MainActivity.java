package com.ww.track.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.fragment.MineFragment;
import com.ww.track.fragment.VehicleListParentFragment;
import com.ww.track.widget.BottomTabBar;
import com.ww.track.widget.NoScrollViewPager;
import com.ww.tracknew.wkfragement.IterManagerFragmentV2;
import com.ww.tracknew.utils.AppNavigator;
import com.ww.tracknew.wkfragement.IterVehicleMapFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;
import dialog.NoticeDialogHelper;
import event.EventMessage;
import event.EventPoster;

/**
 * The main screen: tab pages in a pager that only the bottom tab bar moves. The pages and their
 * tabs come from one list built in buildPages(): the device list, the map, the manager page
 * (account logins) and the Mine tab. When a list page opens a device (event 100002,
 * or the sticky event 1) the map tab is brought up; the map page itself shows the device.
 */
public class MainActivity extends BaseActivity {

    public BottomTabBar bottomTabBar;
    public NoScrollViewPager mViewPager;

    /** The tab pages, in tab order. */
    public final List<Fragment> pages = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();
    /** The map tab's position. */
    public int mapTab = -1;
    /** The Mine tab's position. */
    public int mineTab = -1;
    /** The device-list tab's position. */
    public int listTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        buildPages();
        for (int i = 0; i < pages.size(); i++) {
            bottomTabBar.addTab(getResString(titles.get(i)), icons.get(i));
        }
        mViewPager.setOffscreenPageLimit(Math.max(1, pages.size() - 1));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        bottomTabBar.setOnTabSelectedListener(index -> mViewPager.setCurrentItem(index, false));
        bottomTabBar.selectTab(0);
        EventPoster.register(this);
        // The renewal notice of the login (shown on its server only, until hidden for 7 days).
        new NoticeDialogHelper(this).showRechargeNotice();
    }

    /** The tab pages, in tab order: one page, its tab title and icon per call of addPage. */
    public void buildPages() {
        listTab = addPage(VehicleListParentFragment.newInstance(VehicleListParentFragment.PAGE_HOME),
                R.string.main_tab_list, R.drawable.ic_tab_list);
        mapTab = addPage(new IterVehicleMapFragment(), R.string.main_tab_map, R.drawable.ic_tab_map);

        // The customer / business manager page; a device login has no customers.
        if (!AppConfig.getInstance().getBoolean("is_device_login")) {
            addPage(new IterManagerFragmentV2(false), R.string.main_tab_manager, R.drawable.ic_tab_manager);
        }
        mineTab = addPage(new MineFragment(), R.string.main_tab_mine, R.drawable.ic_tab_mine);
    }

    /** Adds a tab page; returns its position. */
    public int addPage(Fragment page, int titleRes, int iconRes) {
        pages.add(page);
        titles.add(titleRes);
        icons.add(iconRes);
        return pages.size() - 1;
    }

    /** Brings up the tab at index. */
    public void showTab(int index) {
        if (index >= 0 && index < pages.size() && bottomTabBar.getCurrentTab() != index) {
            bottomTabBar.selectTab(index);
        }
    }

    /** A list page opened a device by imei: the map tab shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage<?> event) {
        if (event.getType() == 100002) {
            showTab(mapTab);
        }
    }

    /**
     * A list page opened a device with its row (event 1): the map tab shows it. The login account's
     * password was changed (event 32, the login screen is already open): the login is cleared and
     * the main screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IEvent event) {
        if (event.getType() == 1) {
            showTab(mapTab);
        } else if (event.getType() == 32) {
            EventBus.getDefault().removeStickyEvent(event);
            AppNavigator.clearLoginData();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventPoster.unregister(this);
        super.onDestroy();
    }
}
