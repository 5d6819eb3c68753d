/*
 * Tests the live tracking screen opened from Truck 01's device screen, in the Baidu and the Google
 * map variants chosen through DeviceScreen.useBaiduMap. trackTruck opens the device detail, waits
 * for its details and address, taps the tracking entry and follows into TracingActivity, whose
 * current fragment the tests inspect. Phone positions come through
 * LocationClient.deliverTestLocation. Device moves are made by editing the StandIn server's device
 * data, and advancing the main looper lets the screen's polls run. DeviceScreen.closeAll after
 * each test closes the screens that were opened.
 */
package com.ww.track.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.fragment.DeviceDetailGoogleFragment;
import com.ww.track.fragment.TracingBaiduMapFragment;
import com.ww.track.fragment.TracingGoogleMapFragment;
import com.ww.track.map.DeviceScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.ww.track.map.DeviceScreen.count;
import static com.ww.track.map.DeviceScreen.follow;
import static com.ww.track.map.DeviceScreen.lastToast;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.open;
import static com.ww.track.map.DeviceScreen.tap;
import static com.ww.track.map.DeviceScreen.truckRow;
import static com.ww.track.map.DeviceScreen.useBaiduMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live tracking reached from the device screen: the device followed on the map
 * with its status, address, time, trail and distance from the phone, and navigation to it handed
 * to a map app.
 */
@RunWith(RobolectricTestRunner.class)
public class TracingActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void close() {
        DeviceScreen.closeAll();
    }

    /** The device screen of Truck 01 (Baidu), then its tracking screen. */
    private TracingBaiduMapFragment trackTruck() {
        useBaiduMap(true);
        DeviceDetailFragment detail = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        // Waiting for the loaded details and a non-empty address first means the tap below acts on
        // a filled device screen.
        StandIn.await(() -> detail.detailLoaded && detail.address.length() > 0);
        nextStarted();
        tap(detail.findView(R.id.device_square_view_id));
        TracingActivity tracing = follow(TracingActivity.class);
        return (TracingBaiduMapFragment) tracing.currentFragment;
    }

    /**
     * Builds a phone fix with only latitude and longitude set; every other BDLocation field keeps
     * its default.
     */
    private static BDLocation fix(double lat, double lng) {
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void followsTheDeviceWithItsTrailAndDistance() {
        TracingBaiduMapFragment f = trackTruck();
        StandIn.await(() -> f.tv_trace_address.getText().toString().equals("Shennan Avenue 6008, Futian, Shenzhen"));
        assertTrue(f.tv_trace_status.getText().toString().startsWith("Moving 46km/h"));
        assertEquals(22.5431, f.deviceMarker.getPosition().latitude, 1e-6);

        // The phone is located 1.2 km away: the panel shows the distance.
        LocationClient.deliverTestLocation(fix(22.5431, 114.0696));
        // The device is at 114.0579, so 0.0117 degrees of longitude at latitude 22.54 is about 1.2
        // km, and the panel shows it in whole kilometres as 1km.
        StandIn.await(() -> f.tv_trace_distance.getText().toString().equals("From me: 1km"));

        // The device moves; the next poll (every 10 s) moves its marker and draws the trail.
        JsonObject status = standIn.server.data("devices").getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("deviceStatusBean");
        // Editing the first device's status in the server's data changes what the following
        // getDeviceInfo polls answer with.
        status.addProperty("lat", "22.5480");
        status.addProperty("lng", "114.0650");
        // Counts the polls made so far, those with isNeedAddress=false, so the wait below can
        // demand at least one more.
        long before = count(standIn, "getDeviceInfo", "isNeedAddress", "false");
        // A poll sent before the move may still answer with the old position: wait for a later one.
        StandIn.await(() -> {
            // Each await round advances the main looper by 10 seconds so the next scheduled poll
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // The exact comparison with 22.548 holds because that is the value parsed from the
            // string 22.5480.
            return count(standIn, "getDeviceInfo", "isNeedAddress", "false") > before
                    && f.deviceMarker.getPosition().latitude == 22.548;
        });
        // Keeps the last Polyline among the map overlays as the trail. Its first point must be the
        // old position 22.5431 and its second the moved one 22.548.
        Polyline trail = null;
        for (Overlay overlay : f.baiduMap.getOverlays()) {
            if (overlay instanceof Polyline) {
                trail = (Polyline) overlay;
            }
        }
        assertEquals(22.5431, trail.getPoints().get(0).latitude, 1e-9);
        assertEquals(22.548, trail.getPoints().get(1).latitude, 1e-9);
        assertTrue(f.ib_trace_location.isActivated());
    }

    @Test
    public void theGoogleVariantShowsTheDevicesStatusAndPolls() {
        useBaiduMap(false);
        DeviceDetailGoogleFragment detail = (DeviceDetailGoogleFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> detail.detailLoaded);
        nextStarted();
        tap(detail.findView(R.id.device_track));
        TracingGoogleMapFragment f = (TracingGoogleMapFragment) follow(TracingActivity.class).currentFragment;
        // Two or more getDeviceInfo requests with mapType=2 show the Google screen polls again
        // after its first load, and the address must have arrived as well.
        StandIn.await(() -> count(standIn, "getDeviceInfo", "mapType", "2") >= 2
                && f.tvAddress.getText().toString().equals("Shennan Avenue 6008, Futian, Shenzhen"));
        assertTrue(f.tvStatus.getText().toString().startsWith("Moving 46km/h"));
    }

    @Test
    public void navigatesToTheDeviceWithAMapApp() {
        TracingBaiduMapFragment f = trackTruck();
        LocationClient.deliverTestLocation(fix(22.5431, 114.0696));
        // With no activity able to handle the navigation intent, the tap only shows a toast and
        // starts nothing.
        tap(f.findView(R.id.img_trace_navi));
        assertEquals("No map app to navigate with", lastToast());

        // With a map app on the phone, navigation to the device's position goes to it.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        // Registers an activity with a filter for ACTION_VIEW, category DEFAULT and the geo
        // scheme, so the same navigation intent now resolves and is started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        tap(f.findView(R.id.img_trace_navi));
        Intent navigate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The geo URI begins with the device's coordinates 22.5431,114.0579, not the phone's
        // 114.0696, so navigation targets the device.
        assertTrue(navigate.getDataString().startsWith("geo:22.5431,114.0579"));
    }
}
