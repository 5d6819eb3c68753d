/*
 * Robolectric tests of ElectricFenceActivity. Setup posts the sticky IEvent of type 4 with the
 * device's imei, builds the activity and waits for the Depot fence to be listed. It then waits for
 * the ElectricFenceFragment to know the device position, so no test taps before that position is
 * set. The tests check the listed fences, adding a fence through the radius field and
 * TriggerAlarmDialog, and the sticky event that the map link hands to CheckFenceActivity.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.bodyValue;
import static com.ww.track.DeviceScreens.dialog;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A device's electronic fences as the settings screens open them (sticky event 4 {imei}): the list,
 * naming a new fence and its trigger in TriggerAlarmDialog (with its checks), and
 * opening the fences on the map (event 6 to CheckFenceActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ElectricFenceActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private View page;

    @Before
    public void open() {
        loginDemo();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        // The event is sticky, so the activity still receives it after being built, although it
        // was posted first.
        EventBus.getDefault().postSticky(new IEvent(4, map));
        ElectricFenceActivity activity = Robolectric.buildActivity(ElectricFenceActivity.class).setup().get();
        page = activity.getWindow().getDecorView();
        awaitText(page, "Depot");
        com.ww.track.fragment.ElectricFenceFragment fences = (com.ww.track.fragment.ElectricFenceFragment) activity
                .getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.ww.track.fragment.ElectricFenceFragment).findFirst().get();
        // The position arrives separately from the list, and the add test below sends it as part
        // of the fence setting.
        StandIn.await(() -> fences.devicePosition != null);
    }

    @Test
    public void listsTheCircleAndPolygonFences() {
        assertNotNull(findText(page, "Port area"));
        assertNotNull(findText(page, string(R.string.tag_all_fence)));
        // "Shenzhen" belongs to a regional fence, which this list leaves out.
        assertNull("a regional fence is listed on its own screen", findText(page, "Shenzhen"));
    }

    @Test
    public void addsACircleFenceNamedInTheTriggerDialog() {
        tap(findText(page, string(R.string.fence_add)));
        // Tapping add with no radius is refused with the radius hint.
        assertEquals("a radius first", string(R.string.fence_radius_hint), latestToast());

        ((EditText) page.findViewById(R.id.et_fence_radius)).setText("800");
        tap(findText(page, string(R.string.fence_add)));
        Dialog trigger = dialog();
        View save = trigger.findViewById(R.id.save_fence_tv);
        EditText name = trigger.findViewById(R.id.fence_name_et);

        // A name made only of spaces counts as empty.
        name.setText("   ");
        tap(save);
        assertEquals(string(R.string.please_enter_area_name), latestToast());
        name.setText("Warehouse");
        tap(save);
        // A refused save keeps the dialog open, so the same dialog and fields are used for the
        // next tries.
        assertEquals("a trigger is needed", string(R.string.add_area_msg1), latestToast());
        assertTrue(trigger.isShowing());

        // The alarm_type_2 choice is sent as triggerType "1", which means entering.
        tap(trigger.findViewById(R.id.alarm_type_2));
        tap(save);
        StandIn.await(() -> standIn.server.requests("saveFence").size() == 1);
        StandInServer.Logged sent = standIn.server.requests("saveFence").get(0);
        assertEquals("Warehouse", bodyValue(sent, "fenceName"));
        assertEquals("2", bodyValue(sent, "type"));
        // setting joins the device position's two numbers and the typed radius 800, separated by
        // spaces.
        assertEquals("114.0579 22.5431 800", bodyValue(sent, "setting"));
        assertEquals("entering", "1", bodyValue(sent, "triggerType"));

        awaitText(page, "Warehouse");
        JsonArray stored = standIn.server.data("fences").getAsJsonObject("fences").getAsJsonArray(IMEI);
        // After the save the server keeps four fences for this device, the new one included.
        assertEquals(4, stored.size());
    }

    @Test
    public void opensTheFencesOnTheMap() {
        findText(layout(page), string(R.string.fence_check)).performClick();
        started(CheckFenceActivity.class);
        // The map screen is fed the same way this screen was: a sticky IEvent, here of type 6,
        // carrying the imei and the fence list.
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(6, event.getType());
        assertEquals(IMEI, event.getString("imei"));
        List<FenceList.FenceBean> fences = event.getList("fenceList", FenceList.FenceBean.class);
        // Only the two listed fences go to the map, Depot first, so the regional fence is left out
        // here too.
        assertEquals(2, fences.size());
        assertEquals("Depot", fences.get(0).getFenceName());
    }
}
