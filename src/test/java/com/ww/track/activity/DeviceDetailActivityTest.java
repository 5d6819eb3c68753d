/*
 * Tests the device detail screen opened from a device row, usually on the Baidu variant through
 * loadedTruck(). The tests check what it shows, what each entry starts and the sticky IEvent it
 * posts (type and values), and what it sends and stores on the test server. Helpers read the last
 * request body of a path and the share links the server hands out. close() shuts every opened
 * screen after each test. Negative cases make the server unreachable, so the detail never loads.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.fragment.DeviceDetailGoogleFragment;
import com.ww.track.utils.AuthManager;
import com.ww.track.widget.ShareLocationTimeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.widget.TimeFormatter;
import common.AppConfig;
import geo.MapPoint;

import static com.ww.track.map.DeviceScreen.TRUCK;
import static com.ww.track.map.DeviceScreen.awaitRequests;
import static com.ww.track.map.DeviceScreen.count;
import static com.ww.track.map.DeviceScreen.first;
import static com.ww.track.map.DeviceScreen.lastToast;
import static com.ww.track.map.DeviceScreen.serverUnreachable;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.open;
import static com.ww.track.map.DeviceScreen.tap;
import static com.ww.track.map.DeviceScreen.truckRow;
import static com.ww.track.map.DeviceScreen.useBaiduMap;
import static com.ww.track.map.DeviceScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device screen a device opened from the lists leads to, against the stand-in
 * server: on the Baidu map variant unless a test says otherwise, plus the input checks of the
 * screen (empty name, taps before the detail has loaded, street view without a position).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void close() {
        com.ww.track.map.DeviceScreen.closeAll();
    }

    /** The Baidu device screen of Truck 01 with its detail loaded. */
    private DeviceDetailFragment loadedTruck() {
        useBaiduMap(true);
        DeviceDetailFragment fragment = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> fragment.detailLoaded && fragment.deviceLocationTv.getText().length() > 0);
        nextStarted();
        return fragment;
    }

    /**
     * Parses the body of the most recent request to path; fails with an index error when there is
     * none.
     */
    private JsonObject lastBody(String path) {
        java.util.List<com.ww.standin.server.StandInServer.Logged> list = standIn.server.requests(path);
        return JsonParser.parseString(list.get(list.size() - 1).body).getAsJsonObject();
    }

    /** The n-th share link the server gave out (1 = first), or null. */
    private String givenLink(int n) {
        com.google.gson.JsonArray links = standIn.server.data("devicedetail").getAsJsonArray("shareLinks");
        // Returns null until the server has handed out n links, so an await comparing it with the
        // dialog's link keeps polling.
        return links.size() < n ? null : links.get(n - 1).getAsJsonObject().get("link").getAsString();
    }

    /**
     * Has no bounds check: call it only once givenLink(n) has matched.
     */
    private int sharedHours(int n) {
        return standIn.server.data("devicedetail").getAsJsonArray("shareLinks").get(n - 1).getAsJsonObject()
                .get("hours").getAsInt();
    }

    /**
     * The latest sticky IEvent; each entry tapped below replaces it.
     */
    private static IEvent sticky() {
        return EventBus.getDefault().getStickyEvent(IEvent.class);
    }

    @Test
    public void showsTheDeviceFromTheServerOnTheMapAndRefreshesEvery10Seconds() {
        AppConfig.getInstance().put("band_account_type", 1);
        DeviceDetailFragment f = loadedTruck();

        assertEquals("Truck 01", f.deviceNameTv.getText().toString());
        assertEquals(TRUCK, f.deviceCodeTv.getText().toString());
        assertEquals("Demo Logistics", f.deviceOwnerTv.getText().toString());
        assertEquals("GT06-Wired", f.dataDeviceType.getText().toString());
        assertEquals("B-1001", f.deviceRecordNameTv.getText().toString());
        assertEquals("Shennan Avenue 6008, Futian, Shenzhen", f.deviceLocationTv.getText().toString());
        assertTrue(f.deviceStatusTimeTv.getText().toString().startsWith("Moving 46km/h"));
        // Expected dates go through TimeFormatter.formatDate on the same millisecond values, so
        // the check does not depend on the time zone.
        assertEquals(TimeFormatter.formatDate(1780181053000L), f.deviceActiveTimeTv.getText().toString());
        assertEquals(TimeFormatter.formatDate(1823381053000L), f.deviceExpireTimeTv.getText().toString());
        assertEquals(22.5431, f.deviceMarker.getPosition().latitude, 1e-6);
        assertEquals(114.0579, f.deviceMarker.getPosition().longitude, 1e-6);

        // The device reports a new position; the screen shows it at the next 10 s refresh.
        JsonObject status = standIn.server.data("devices").getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("deviceStatusBean");
        // Changes the stored position; the screen sees it only through its next request.
        status.addProperty("lat", "22.5500");
        status.addProperty("lng", "114.0700");
        // Counts getDeviceInfo requests with mapType "1" (the Baidu variant) so the refresh is
        // told apart from the first load.
        long before = count(standIn, "getDeviceInfo", "mapType", "1");
        // Advancing the main looper by 10 s triggers the periodic refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIn.await(() -> count(standIn, "getDeviceInfo", "mapType", "1") > before
                && f.deviceMarker.getPosition().latitude == 22.55);
        assertEquals(114.07, f.deviceMarker.getPosition().longitude, 1e-9);
    }

    @Test
    public void renamesTheDevice() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.add_device_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's first EditText is the name field, and Confirm is found by its text.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Truck 01 north");
        tap(withText(dialog.getWindow().getDecorView(), "Confirm"));

        awaitRequests(standIn, "updateDevice", 1);
        // The new name shows only after the server answers the updateDevice request.
        StandIn.await(() -> "Truck 01 north".equals(f.deviceNameTv.getText().toString()));
        JsonObject body = lastBody("updateDevice");
        assertEquals("Truck 01 north", body.get("name").getAsString());
        assertEquals(TRUCK, body.get("imei").getAsString());
        assertEquals("Truck 01 north", standIn.server.data("devices").getAsJsonArray("devices").get(0)
                .getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedWithATip() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.add_device_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name keeps the dialog open with a toast and sends no updateDevice.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("");
        tap(withText(dialog.getWindow().getDecorView(), "Confirm"));

        assertEquals("Please enter a name！", lastToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, standIn.server.requests("updateDevice").size());
        assertEquals("Truck 01", f.deviceNameTv.getText().toString());
    }

    @Test
    public void copiesTheImeiAndTheOwner() {
        DeviceDetailFragment f = loadedTruck();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        tap(f.findView(R.id.device_copy_id));
        // The IMEI is copied with the "Copied" toast; the owner row copies the owner's name.
        assertEquals(TRUCK, clipboard.getText().toString());
        assertEquals("Copied", lastToast());
        tap(f.findView(R.id.owner_ship_id));
        assertEquals("Demo Logistics", clipboard.getText().toString());
    }

    @Test
    public void opensTheDevicesAlarms() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.fragment_device_alarm));
        Intent next = nextStarted();
        assertEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
        // The alarm entry posts event 25 with imei and gpsDevName.
        assertEquals(25, sticky().getType());
        assertEquals(TRUCK, sticky().getString("imei"));
        assertEquals("Truck 01", sticky().getString("gpsDevName"));
    }

    @Test
    public void opensTheTrackReplay() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.device_track_record_id));
        assertEquals(ReplayActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Track replay posts event 22 with imei and the device's position as a MapPoint under
        // "point".
        assertEquals(22, sticky().getType());
        assertEquals(TRUCK, sticky().getString("imei"));
        assertEquals(22.5431, sticky().getObject("point", MapPoint.class).latitude, 1e-6);
    }

    @Test
    public void opensLiveTracking() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.device_square_view_id));
        assertEquals(TracingActivity.class.getName(), nextStarted().getComponent().getClassName());
        IEvent event = sticky();
        // Live tracking posts event 21 with imei, the address and iconStatus 1.
        assertEquals(21, event.getType());
        assertEquals(TRUCK, event.getString("imei"));
        assertEquals("Shennan Avenue 6008, Futian, Shenzhen", event.getString("devAddress"));
        assertEquals(1, event.getInt("iconStatus"));
    }

    @Test
    public void opensTheStreetViewOfTheDevicesPosition() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.map_center_id));
        Intent next = nextStarted();
        assertEquals(PanoramaActivity.class.getName(), next.getComponent().getClassName());
        // Street view gets the marker's coordinates as double extras.
        assertEquals(22.5431, next.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(114.0579, next.getDoubleExtra("longitude", 0), 1e-6);
    }

    @Test
    public void withoutAPositionTheStreetViewIsRefused() {
        // A device opened by its IMEI alone (no row values) while the server cannot be reached.
        useBaiduMap(true);
        // With no server and only imei and name in the extras, the screen has no position.
        serverUnreachable();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("imei", TRUCK);
        extras.putString("name", "Truck 01");
        DeviceDetailFragment f = (DeviceDetailFragment) com.ww.track.map.DeviceScreen.open(extras).get().detailFragment;
        nextStarted();

        tap(f.findView(R.id.map_center_id));
        // The tap starts nothing, shows a toast and leaves the button not activated.
        assertNull(nextStarted());
        assertEquals("The device has no position yet", lastToast());
        assertFalse(f.findView(R.id.map_center_id).isActivated());
    }

    @Test
    public void tapsBeforeTheDetailHasLoadedOpenNothing() {
        useBaiduMap(true);
        serverUnreachable();
        DeviceDetailFragment f = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        nextStarted();
        assertFalse(f.detailLoaded);

        // None of these five entries starts an activity while the detail is unloaded, and the taps
        // do not load it.
        for (int id : new int[]{R.id.fragment_device_alarm, R.id.device_track_record_id, R.id.device_setting_id,
                R.id.device_square_view_id, R.id.instructions_id}) {
            tap(f.findView(id));
            assertNull(nextStarted());
        }
        assertFalse(f.detailLoaded);
    }

    @Test
    public void opensTheDevicesWebSettings() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.device_setting_id));
        Intent next = nextStarted();
        assertEquals(WebDeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        // Web settings get the imei, and a url that contains it, plus sticky event 2.
        assertEquals(TRUCK, next.getStringExtra("imei"));
        assertTrue(next.getStringExtra("url").contains(TRUCK));
        assertEquals(2, sticky().getType());
    }

    @Test
    public void opensTheInstructionsWhenTheAccountMaySendThem() {
        // The Google variant shows the instructions entry to an account with the role.
        useBaiduMap(false);
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Logs in through AuthManager and waits for its callback before opening, as the
        // instructions entry shows only to an account with the role.
        AuthManager.login(RuntimeEnvironment.getApplication(), "demo", "demo1234", bean -> loggedIn.set(true));
        StandIn.await(loggedIn::get);
        DeviceDetailGoogleFragment f = (DeviceDetailGoogleFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> f.detailLoaded && f.findView(R.id.inst_iv).getVisibility() == android.view.View.VISIBLE);
        nextStarted();

        tap(f.findView(R.id.inst_iv));
        assertEquals(InstructionsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(3, sticky().getType());
        // Instructions get event 3 with isSend true.
        assertTrue(sticky().getBoolean("isSend"));
    }

    @Test
    public void opensTheTripStatistics() {
        DeviceDetailFragment f = loadedTruck();
        tap(f.findView(R.id.fragment_home_alarm_setting));
        TravelActivity travel = com.ww.track.map.DeviceScreen.follow(TravelActivity.class);
        // The trip statistics list holds 4 items.
        assertEquals(4, travel.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void sharesTheLiveLocationForTheChosenHours() {
        // Out of simplified Chinese (the Google variant here) the first share button sends a text.
        useBaiduMap(false);
        DeviceDetailGoogleFragment f = (DeviceDetailGoogleFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> f.detailLoaded);
        nextStarted();
        // Opening the share dialog asks for a link at once; the first one the server gives is for
        // 3 hours.
        tap(f.findView(R.id.iv_right_action));
        ShareLocationTimeDialog share = f.shareDialog;
        assertTrue(share.dialog.isShowing());
        StandIn.await(() -> share.shareLink.equals(givenLink(1)));
        assertEquals(3, sharedHours(1));

        // The second duration asks for a new link for 6 hours; the body carries imei, deviceName
        // and the host the link starts with.
        tap(share.time2Tv);
        StandIn.await(() -> share.shareLink.equals(givenLink(2)));
        assertEquals(6, sharedHours(2));
        JsonObject body = lastBody("getShareLink");
        assertEquals(TRUCK, body.get("imei").getAsString());
        assertEquals("Truck 01", body.get("deviceName").getAsString());
        assertTrue(share.shareLink.startsWith(body.get("host").getAsString()));
        assertTrue(share.time2Tv.isActivated());
        assertFalse(share.time1Tv.isActivated());

        // Out of simplified Chinese this button sends an SMS (ACTION_SENDTO) whose sms_body
        // contains the link, and closes the dialog.
        tap(share.shareWxTv);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The assertion message prints the text and the link side by side.
        assertTrue(sms.getStringExtra("sms_body") + " / " + share.shareLink, sms.getStringExtra("sms_body").contains(share.shareLink));
        assertFalse(share.dialog.isShowing());

        // Reopening asks for a third link, which the copy button then puts on the clipboard.
        tap(f.findView(R.id.iv_right_action));
        StandIn.await(() -> share.shareLink.equals(givenLink(3)));
        String link = share.shareLink;
        tap(share.dialog.findViewById(R.id.copy_address_tv));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
        assertEquals("Link copied", lastToast());
    }

    @Test
    public void switchesTheMapTypeDrawsTheTrailAndRefreshes() {
        DeviceDetailFragment f = loadedTruck();
        BaiduMap map = f.mapManager.getBaiduMap();

        // The map-type button switches the Baidu map to satellite and marks itself activated.
        tap(f.findView(R.id.device_map_icon_fl));
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertTrue(f.findView(R.id.device_map_icon_fl).isActivated());

        // With the trail on, a manual refresh after the position change draws a polyline ending at
        // latitude 22.55.
        tap(f.findView(R.id.map_track_id));
        assertTrue(f.findView(R.id.map_track_id).isActivated());
        JsonObject status = standIn.server.data("devices").getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("deviceStatusBean");
        status.addProperty("lat", "22.5500");
        long before = count(standIn, "getDeviceInfo", "mapType", "1");
        tap(f.findView(R.id.device_status_refresh_iv));
        StandIn.await(() -> count(standIn, "getDeviceInfo", "mapType", "1") > before);
        StandIn.await(() -> trail(map) != null);
        Polyline trail = trail(map);
        assertEquals(22.55, trail.getPoints().get(trail.getPoints().size() - 1).latitude, 1e-9);

        // Turning the trail off removes every polyline from the map.
        tap(f.findView(R.id.map_track_id));
        assertNull(trail(map));
    }

    /**
     * Returns the first Polyline among the map's overlays, or null when there is none.
     */
    private static Polyline trail(BaiduMap map) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                return (Polyline) overlay;
            }
        }
        return null;
    }
}
