/*
 * Covers the map tab's more-operations menu and its street view button on the main screen. Before
 * each test, Baidu is chosen, the demo account signs in and MainActivity is built. The setup then
 * waits for the device list to hold 6 rows, taps Truck 01 and waits for the map tab to show a
 * device. pick opens the popup behind binding.pop and taps an entry by its text. Each test follows
 * the screen the entry starts and checks it concerns TRUCK, through request parameters, intent
 * extras or the data shown.
 */
package com.ww.track.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.replayinfolibrary.widget.QuickSelectViewV2;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.Shown;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;
import com.ww.track.activity.AlarmActivity;
import com.ww.track.activity.InstructionsActivity;
import com.ww.track.activity.MainActivity;
import com.ww.track.activity.PanoramaActivity;
import com.ww.track.activity.ReplayActivity;
import com.ww.track.activity.TracingActivity;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.map.DeviceScreen;
import com.ww.tracknew.wkfragement.IterVehicleMapFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.map.DeviceScreen.TRUCK;
import static com.ww.track.map.DeviceScreen.follow;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab's more-operations menu and street view, from the main screen after login with Truck
 * 01 tapped in the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class IterVehicleMapFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private IterVehicleMapFragment map;

    @Before
    public void showTruckOnTheMapTab() {
        DeviceScreen.useBaiduMap(true);
        SignedIn.asDemo();
        MainActivity main = DeviceScreen.keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        VehicleListParentFragment list = (VehicleListParentFragment) main.pages.get(main.listTab);
        // Rows can only be tapped by name once the list has loaded, so the wait is for all 6 rows.
        StandIn.await(() -> list.page.getDataList().size() == 6);
        Rows.tap(list.parentHost.recyclerView, "Truck 01");
        map = (IterVehicleMapFragment) main.pages.get(main.mapTab);
        // A non-null shownDevice shows the tap reached the map tab, which each menu entry works
        // on.
        StandIn.await(() -> map.shownDevice != null);
    }

    @After
    public void close() {
        DeviceScreen.closeAll();
    }

    /** Taps the map tab's more button, then the menu's entry. */
    private void pick(String entry) {
        tap(map.binding.pop);
        // The menu is a popup window, so the entry is looked up by text in the latest popup's
        // content view, not in the fragment's views.
        tap(Shown.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
    }

    @Test
    public void alarmsListTheDevicesAlarms() {
        pick("Alarms");
        AlarmActivity alarms = follow(AlarmActivity.class);
        // Waits until the alarm adapter holds 20 items, then checks that the first getAlarmList
        // request carried TRUCK as imei.
        StandIn.await(() -> alarms.adapter.getItemCount() == 20);
        assertEquals(TRUCK, standIn.server.requests("getAlarmList").get(0).param("imei"));
    }

    @Test
    public void replayShowsTheDevicesTrack() {
        pick("Replay");
        QuickSelectViewV2 panel = follow(ReplayActivity.class).quickSelectView;
        assertEquals("Truck 01", panel.deviceView.getText().toString());
        StandIn.await(() -> panel.travelInfoView.length() > 0); // today's track is shown first
        // Opens the quick day dialog, picks its second option (child 1) and confirms, after which
        // the travel info must end in 38 points.
        tap(panel.quickButtons.get(QuickSelectViewV2.QUICK_DAY));
        Dialog days = ShadowDialog.getLatestDialog();
        tap(((LinearLayout) days.findViewById(R.id.ll_replay_dialog_content)).getChildAt(1));
        tap(days.findViewById(R.id.tv_replay_dialog_confirm));
        StandIn.await(() -> panel.travelInfoView.getText().toString().endsWith("38 points"));
    }

    @Test
    public void trackFollowsTheDevice() {
        pick("Track");
        TracingBaiduMapFragment f = (TracingBaiduMapFragment) follow(TracingActivity.class).currentFragment;
        assertEquals(22.5431, f.deviceMarker.getPosition().latitude, 1e-6);
        StandIn.await(() -> f.tv_trace_address.getText().toString().equals("Shennan Avenue 6008, Futian, Shenzhen"));
    }

    @Test
    public void settingsOpenTheDevicesWebSettings() {
        pick("Settings");
        Intent next = nextStarted();
        assertEquals(WebDeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains(TRUCK));
        // The settings entry also leaves a sticky IEvent of type 2 on the bus, read here with
        // getStickyEvent, which does not remove it.
        assertEquals(2, EventBus.getDefault().getStickyEvent(IEvent.class).getType());
    }

    @Test
    public void instructionsListTheDevicesInstructions() {
        pick("Instructions");
        // Waits until the sticky IEvent has been posted before following into the instruction
        // screen.
        StandIn.await(() -> EventBus.getDefault().getStickyEvent(IEvent.class) != null);
        InstructionsActivity instructions = follow(InstructionsActivity.class);
        awaitText(instructions.mSettingRv, "Upload interval");
        assertEquals(TRUCK, standIn.server.requests("getInstructionList").get(0).param("imei"));
    }

    @Test
    public void streetOpensTheStreetViewAtTheDevice() {
        tap(map.binding.street);
        Intent next = nextStarted();
        assertEquals(PanoramaActivity.class.getName(), next.getComponent().getClassName());
        // The latitude and longitude extras must match Truck 01's position. With 0 as the default
        // read value, a missing extra fails the check.
        assertEquals(22.5431, next.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(114.0579, next.getDoubleExtra("longitude", 0), 1e-6);
    }
}
