/*
 * Opens the fence viewer the way the fence list does and checks what it shows and sends. open()
 * builds a fence list from the test server's stored fences and posts it as sticky event 6 before
 * the activity is built. The test then reads the CheckFenceFragment in map_fragment_container. One
 * test pages through two stored shapes and deletes the second. The other passes an empty IMEI and
 * expects a toast and no detail request.
 */
package com.ww.track.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.fragment.CheckFenceFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AppConfig;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static com.ww.track.DeviceScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing a device's fences one by one on the (Baidu) map and deleting one, as the fence list
 * opens it (sticky event 6 {imei, fenceList}); without an IMEI the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckFenceActivityTest {

    /**
     * Gives each test the test server: the assertions read its logged requests (requests(path))
     * and its stored data (data(name)).
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        loginDemo();
        // The Baidu map variant: Chinese for mainland China, map switch off.
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
    }

    /**
     * Returns the fragment hosted in R.id.map_fragment_container after the activity has gone
     * through setup().
     */
    private CheckFenceFragment open(String imei) {
        List<Object> fences = new ArrayList<>();
        // The fence list is always read from IMEI's stored fences, whatever imei is passed, so the
        // empty-IMEI case still gets a non-empty list.
        JsonArray stored = standIn.server.data("fences").getAsJsonObject("fences").getAsJsonArray(IMEI);
        for (JsonElement e : stored) {
            fences.add(new com.google.gson.Gson().fromJson(e, FenceList.FenceBean.class));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("fenceList", fences);
        // Posted as sticky before buildActivity, so a subscriber that registers while the activity
        // is set up still receives the event.
        EventBus.getDefault().postSticky(new IEvent(6, map));
        CheckFenceActivity activity = Robolectric.buildActivity(CheckFenceActivity.class).setup().get();
        return (CheckFenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
    }

    @Test
    public void pagesThroughTheShapesAndDeletesOne() {
        CheckFenceFragment fragment = open(IMEI);
        // Waits for "1/2", one page per stored fence; the first is the circle "Depot" with a 500
        // radius.
        StandIn.await(() -> "1/2".contentEquals(fragment.pagerMarkerTv.getText()));
        assertEquals(IMEI, standIn.server.requests("getDeviceDetail").get(0).param("imei"));
        assertTrue(fragment.titleTv.getText().toString().endsWith("Depot"));
        assertTrue(fragment.radiusTv.getText().toString().contains("500"));
        assertEquals(View.VISIBLE, fragment.radiusTv.getVisibility());

        // The second page is the once-only polygon "Port area", so the radius row is hidden.
        tap(fragment.getView().findViewById(R.id.btn_next));
        assertEquals("2/2", fragment.pagerMarkerTv.getText().toString());
        assertTrue(fragment.titleTv.getText().toString().endsWith("Port area"));
        assertTrue(fragment.messageTv.getText().toString().endsWith(string(R.string.tag_once_fence)));
        assertEquals("a polygon has no radius", View.GONE, fragment.radiusTv.getVisibility());

        // Deleting asks for confirmation. The request carries fenceId 102, the shown fence, and
        // the pager then drops to "1/1" on Depot.
        tap(fragment.getView().findViewById(R.id.btn_delete));
        tapInDialog(string(R.string.confirm));
        StandIn.await(() -> "1/1".contentEquals(fragment.pagerMarkerTv.getText()));
        assertEquals("102", standIn.server.requests("deleteFence").get(0).param("fenceId"));
        assertEquals(string(R.string.string_delete_success), latestToast());
        assertTrue(fragment.titleTv.getText().toString().endsWith("Depot"));
        assertEquals(2, standIn.server.data("fences").getAsJsonObject("fences").getAsJsonArray(IMEI).size());
    }

    @Test
    public void withoutADeviceItSaysSo() {
        // An empty IMEI gives the Tab15 text plus "!" as a toast, and the screen never asks for
        // the device detail.
        open("");
        assertEquals(string(R.string.Tab15) + "!", latestToast());
        assertEquals(0, standIn.server.requests("getDeviceDetail").size());
    }
}
