/*
 * Tests the main screen with the demo account signed in: its pages and bottom tabs, the map page,
 * the map's timed refresh and the renewal notice. EventPoster message 100002 with an IMEI puts
 * that device on the map page and switches to that tab. Message 100001 makes the map page choose
 * again between the Baidu and Google maps from the stored language, country and map_switch. The
 * map page keeps its devices in its view model and the shown one in shownDevice, which the tests
 * poll because device info comes from the server asynchronously.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;
import com.ww.tracknew.wkfragement.IterVehicleMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import api.ApiConstants;
import common.AppConfig;
import event.EventMessage;
import event.EventPoster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, its map tab showing the device a list page opens, and its renewal notice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Provides the server whose getDeviceInfo log the map tests count.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private MainActivity open() {
        // Signs in as demo before the screen is built.
        SignedIn.asDemo();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static IterVehicleMapFragment mapPage(MainActivity activity) {
        // The map page is the fragment at index mapTab of the pages list.
        return (IterVehicleMapFragment) activity.pages.get(activity.mapTab);
    }

    @Test
    public void showsOneTabPerPage() {
        MainActivity activity = open();
        // There is one tab per page. The first page is the vehicle list and the last is the mine
        // page, so mineTab is the page count minus 1.
        assertEquals(activity.pages.size(), activity.bottomTabBar.getTabCount());
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertTrue(mapPage(activity).isAdded());
        assertTrue(activity.pages.get(0) instanceof com.ww.track.fragment.VehicleListParentFragment);
        assertTrue(activity.pages.get(activity.mineTab) instanceof com.ww.track.fragment.MineFragment);
        assertEquals(activity.pages.size() - 1, activity.mineTab);
    }

    @Test
    public void aDeviceOpenedOnAListPageIsShownOnTheMapTab() {
        // Chinese language and country settings make the map page use the Baidu map, whose MapView
        // sits first in layoutMap.
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        MainActivity activity = open();
        IterVehicleMapFragment map = mapPage(activity);
        ViewGroup layoutMap = map.binding.layoutMap;
        assertTrue(layoutMap.getChildAt(0) instanceof MapView);

        // Two devices are opened in turn. Both are kept in order, and the later one becomes
        // current on the map tab.
        EventPoster.post(new EventMessage<>(100002, "868120300000025"));
        EventPoster.post(new EventMessage<>(100002, "868120300000017"));

        assertEquals(activity.mapTab, activity.mViewPager.getCurrentItem());
        assertEquals("868120300000017", map.viewModel.getCurrentImei().getValue());
        assertEquals(Arrays.asList("868120300000025", "868120300000017"), map.viewModel.getDevices());
        StandIn.await(() -> map.shownDevice != null && "868120300000017".equals(map.shownDevice.getImei()));
        // Matches the second device's position from the server data.
        assertDeviceMarkerAt(map, 22.5431, 114.0579);

        // lastBtn steps back to the earlier device and loads it again.
        map.binding.lastBtn.performClick();
        assertEquals("868120300000025", map.viewModel.getCurrentImei().getValue());
        StandIn.await(() -> "868120300000025".equals(map.shownDevice.getImei()));
        assertDeviceMarkerAt(map, 22.552, 114.113);
        // The first device info request carries mapType 1 under these settings.
        assertEquals("1", standIn.server.requests("getDeviceInfo").get(0).param("mapType"));
    }

    /** The Baidu map shows one marker, at the device, with the camera over it. */
    private static void assertDeviceMarkerAt(IterVehicleMapFragment map, double lat, double lng) {
        java.util.List<com.baidu.mapapi.map.Overlay> overlays = map.mapManager.getBaiduMap().getOverlays();
        // There is one overlay after each switch, so the previous device's marker is gone.
        assertEquals(1, overlays.size());
        com.baidu.mapapi.model.LatLng at = ((com.baidu.mapapi.map.Marker) overlays.get(0)).getPosition();
        assertEquals(lat, at.latitude, 1e-6);
        assertEquals(lng, at.longitude, 1e-6);
        // Only the latitude of the map's centre is checked against the device.
        assertEquals(lat, map.mapManager.getBaiduMap().getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void theGoogleMapIsShownOutsideTheBaiduRegionsOrWhenChosen() {
        MainActivity activity = open();
        IterVehicleMapFragment map = mapPage(activity);
        // With default settings no Baidu manager exists, and the Google SupportMapFragment fills
        // vehicle_google_map.
        assertTrue(map.mapManager == null);
        assertTrue(map.getChildFragmentManager().findFragmentById(com.ww.track.R.id.vehicle_google_map)
                instanceof com.google.android.gms.maps.SupportMapFragment);

        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        // 100001 makes the page read the settings again, and with zh and CN it switches to the
        // Baidu MapView.
        EventPoster.post(new EventMessage<>(100001));
        assertTrue(map.binding.layoutMap.getChildAt(0) instanceof MapView);

        // map_switch true chooses the Google map even with those settings, leaving no Baidu
        // manager.
        AppConfig.getInstance().put("map_switch", Boolean.TRUE);
        EventPoster.post(new EventMessage<>(100001));
        assertTrue(map.mapManager == null);
    }

    /** On the map tab the shown device is read again every 10 s while "map_refresh" is on. */
    @Test
    public void theMapReadsTheDeviceAgainWhileAutoRefreshIsOn() {
        SignedIn.asDemo();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        IterVehicleMapFragment map = mapPage(screen.get());
        EventPoster.post(new EventMessage<>(100002, "868120300000017"));
        StandIn.await(() -> map.shownDevice != null);
        // One device read happens when the device is first shown.
        assertEquals(1, standIn.server.requests("getDeviceInfo").size());

        // Advancing the clock by REFRESH_MS fires one refresh, which makes the second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IterVehicleMapFragment.REFRESH_MS));
        StandIn.await(() -> standIn.server.requests("getDeviceInfo").size() == 2);

        // Switched off on the Mine tab; the map page takes it up when the screen comes back.
        AppConfig.getInstance().putInt("map_refresh", 0);
        // Pausing and resuming makes the page read map_refresh again. Three more periods then pass
        // without a request.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * IterVehicleMapFragment.REFRESH_MS));
        assertEquals(2, standIn.server.requests("getDeviceInfo").size());
    }

    /**
     * On its server the main screen shows the renewal notice; ticked "don't remind", it
     * stays hidden for 7 days. The screen is only created (its pages call nothing yet), so the
     * server named is never called.
     */
    @Test
    public void theRenewalNoticeShowsOnItsServerUntilHiddenForAWeek() {
        SignedIn.asDemo();
        String standInHost = ApiConstants.BASE_HOST;
        // Points the API host at the notice's server for this test. The finally block restores the
        // previous host so later tests are not affected.
        ApiConstants.BASE_HOST = "https://www.host-one.example/";
        try {
            // The screen is only created, so no page calls that host.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
            Dialog notice = Screens.showingDialog();
            ((CheckBox) notice.findViewById(R.id.cb_hide_notice)).setChecked(true);
            notice.findViewById(R.id.btn_confirm).performClick();
            assertFalse(notice.isShowing());
            // The stored value is the time until which the notice stays hidden. Seven days is
            // 604800000 ms, and the lower bound 604000000 leaves room for time elapsed since it
            // was stored.
            long hiddenFor = AppConfig.getInstance().getLong("IS_NEED_SHOW_RECHARGE_NOTICE") - System.currentTimeMillis();
            assertTrue(hiddenFor > 604000000L && hiddenFor <= 604800000L);
            screen.destroy();

            // A second screen created within the week shows no dialog.
            screen = Robolectric.buildActivity(MainActivity.class).create();
            assertNull(Screens.showingDialog());
            screen.destroy();
        } finally {
            ApiConstants.BASE_HOST = standInHost;
        }
    }
}
