/*
 * Opens the regional fence screen the way the alarm settings do, by posting the device as a sticky
 * event before the activity is built. It then checks the list the screen loads and the add flow.
 * An empty region is refused with a hint toast. A filled region opens the trigger dialog, whose
 * save sends a saveFence request and adds the named fence to the list.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.bodyValue;
import static com.ww.track.DeviceScreens.dialog;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A device's regional fences as the alarm settings open them (sticky event 5 {imei}): the list
 * and adding one for a region, named in TriggerAlarmDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionalFenceActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void listsAndAddsRegionalFences() {
        loginDemo();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        // The event is sticky because EventBus hands a sticky event to subscribers that register
        // after it was posted, and the activity is only built on the next line.
        EventBus.getDefault().postSticky(new IEvent(5, map));
        RegionalFenceActivity activity = Robolectric.buildActivity(RegionalFenceActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        awaitText(page, "Shenzhen");
        // Only regional fences are listed, so a fence of another kind in the server data must not
        // appear.
        assertNull("circles and polygons are electronic fences", findText(page, "Depot"));

        tap(findText(page, string(R.string.fence_add)));
        // Tapping add while the region field is empty shows the region hint as a toast.
        assertEquals(string(R.string.fence_region_hint), latestToast());

        ((EditText) activity.findViewById(R.id.et_fence_region)).setText("Guangzhou");
        tap(findText(page, string(R.string.fence_add)));
        // dialog() returns the trigger dialog that the second add tap opened.
        Dialog trigger = dialog();
        ((EditText) trigger.findViewById(R.id.fence_name_et)).setText("Guangzhou city");
        tap(trigger.findViewById(R.id.alarm_type_1));
        tap(trigger.findViewById(R.id.save_fence_tv));

        awaitText(page, "Guangzhou city");
        // The body carries the fence type, the region text as the setting, and the trigger type;
        // per the assertion message, 2 means leaving, which alarm_type_1 selects.
        StandInServer.Logged sent = standIn.server.requests("saveFence").get(0);
        assertEquals("1", bodyValue(sent, "type"));
        assertEquals("Guangzhou", bodyValue(sent, "setting"));
        assertEquals("leaving", "2", bodyValue(sent, "triggerType"));
    }
}
