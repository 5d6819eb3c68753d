/*
 * Follows one path from the device screen into Baidu turn-by-turn guidance: open the truck's
 * detail, start live tracking, give the phone a location, then tap navigation. The started intent
 * must target BaiduGuideActivity with the truck's IMEI and its stored position as the destination.
 * The device's stored status is then moved on the server, and the guidance end node must follow it
 * after looper time passes. DeviceScreen helpers open the screens and track started activities.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.google.gson.JsonObject;
import com.ww.libbaidumap.activity.BaiduGuideActivity;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.fragment.TracingBaiduMapFragment;
import com.ww.track.map.DeviceScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import common.AppConfig;
import user.UserManager;

import static com.ww.track.map.DeviceScreen.follow;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.open;
import static com.ww.track.map.DeviceScreen.tap;
import static com.ww.track.map.DeviceScreen.truckRow;
import static com.ww.track.map.DeviceScreen.useBaiduMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Turn-by-turn navigation that follows the device, for an account with in-app
 * navigation, reached from the device screen through live tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduGuideActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Closes the screens DeviceScreen opened so none outlive the test.
     */
    @After
    public void close() {
        DeviceScreen.closeAll();
    }

    @Test
    public void guidesToTheDeviceAndFollowsItWhenItMoves() {
        // The pay flag marks the account as one with in-app navigation.
        AppConfig.getInstance().put(UserManager.KEY_PAY_FLAG, true);
        useBaiduMap(true);
        DeviceDetailFragment detail = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        // Tapping before the detail loads would not start tracking.
        StandIn.await(() -> detail.detailLoaded);
        // Empties the started-activity queue so the next follow picks up what the tracking tap
        // starts.
        nextStarted();
        tap(detail.findView(R.id.device_square_view_id));
        TracingBaiduMapFragment tracing = (TracingBaiduMapFragment) follow(TracingActivity.class).currentFragment;
        BDLocation me = new BDLocation();
        me.setLatitude(22.5300);
        me.setLongitude(114.0500);
        // The phone's own fix is delivered through the test hook; the guide intent's default
        // coordinates still come from the device, not from this fix.
        LocationClient.deliverTestLocation(me);

        tap(tracing.findView(R.id.img_trace_navi));
        Intent guideIntent = nextStarted();
        assertNotNull("no route was planned", guideIntent);
        assertEquals(BaiduGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals(DeviceScreen.TRUCK, guideIntent.getStringExtra("imei"));
        // 22.5431 / 114.0579 are the truck's stored coordinates in the server's device data.
        assertEquals(22.5431, guideIntent.getDoubleExtra("defaultLat", 0), 1e-6);
        assertEquals(114.0579, guideIntent.getDoubleExtra("defaultLng", 0), 1e-6);

        BaiduGuideActivity guide = Robolectric.buildActivity(BaiduGuideActivity.class, guideIntent).setup().get();
        BaiduNaviManagerFactory.StandInRouteGuideManager manager =
                (BaiduNaviManagerFactory.StandInRouteGuideManager) BaiduNaviManagerFactory.getRouteGuideManager();
        JsonObject status = standIn.server.data("devices").getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("deviceStatusBean");
        status.addProperty("lat", "22.5600");
        status.addProperty("lng", "114.0800");
        // Ten seconds of looper time let delayed work run, which picks up the moved status from
        // the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Parsing "22.5600" gives the same double as 22.56, so the exact == comparison holds.
        StandIn.await(() -> manager.getEndNode() != null && manager.getEndNode().getLatitude() == 22.56);
        assertEquals(114.08, manager.getEndNode().getLongitude(), 1e-9);

        // Back ends the guidance, which closes the page.
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
