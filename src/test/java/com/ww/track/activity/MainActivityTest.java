package com.ww.track.activity;

import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;
import com.ww.tracknew.wkfragement.IterVehicleMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import common.AppConfig;
import event.EventMessage;
import event.EventPoster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs (job B1) and its map tab showing the device a list page opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private MainActivity open() {
        SignedIn.asDemo();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static IterVehicleMapFragment mapPage(MainActivity activity) {
        return (IterVehicleMapFragment) activity.pages.get(activity.mapTab);
    }

    @Test
    public void showsOneTabPerPage() {
        MainActivity activity = open();
        assertEquals(activity.pages.size(), activity.bottomTabBar.getTabCount());
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertTrue(mapPage(activity).isAdded());
    }

    @Test
    public void aDeviceOpenedOnAListPageIsShownOnTheMapTab() {
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        MainActivity activity = open();
        IterVehicleMapFragment map = mapPage(activity);
        ViewGroup layoutMap = map.binding.layoutMap;
        assertTrue(layoutMap.getChildAt(0) instanceof MapView);

        EventPoster.post(new EventMessage<>(100002, "868120300000025"));
        EventPoster.post(new EventMessage<>(100002, "868120300000017"));

        assertEquals(activity.mapTab, activity.mViewPager.getCurrentItem());
        assertEquals("868120300000017", map.viewModel.getCurrentImei().getValue());
        assertEquals(Arrays.asList("868120300000025", "868120300000017"), map.viewModel.getDevices());
        map.binding.lastBtn.performClick();
        assertEquals("868120300000025", map.viewModel.getCurrentImei().getValue());
    }
}
