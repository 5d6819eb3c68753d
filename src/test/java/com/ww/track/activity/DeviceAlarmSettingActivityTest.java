/*
 * Opens the per-device alarm settings with the extra "imei" on the test server. open() waits for
 * one more getDeviceBrief than before and for the overspeed row. Tests cover turning overspeed off
 * and on with a limit, a screen without a device that sends nothing, the door alarms of a device
 * whose type is changed to N304B, and the fence entries. Those entries post sticky events 4 and 5;
 * the regional entry appears only after the language is set to "zh".
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;

import common.AppConfig;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.bodyValue;
import static com.ww.track.DeviceScreens.dialogField;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The newer per-device alarm settings (extra imei): overspeed alarm with its limit in the display
 * unit, the door alarms of a door-sensor device, and the fence entries (the
 * regional one only with the language "zh").
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmSettingActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        loginDemo();
    }

    /**
     * Counting briefs before building lets a second open() in the same test wait for its own load,
     * not the earlier one.
     */
    private DeviceAlarmSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAlarmSettingActivity.class);
        intent.putExtra("imei", IMEI);
        int briefs = standIn.server.requests("getDeviceBrief").size();
        DeviceAlarmSettingActivity activity = Robolectric.buildActivity(DeviceAlarmSettingActivity.class, intent).setup().get();
        StandIn.await(() -> standIn.server.requests("getDeviceBrief").size() == briefs + 1
                && activity.overSpeedLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Finds IMEI's stored device so tests can change it before opening; throws AssertionError when
     * absent.
     */
    private JsonObject device() {
        for (JsonElement e : standIn.server.data("devices").getAsJsonArray("devices")) {
            if (IMEI.equals(e.getAsJsonObject().get("imei").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no device");
    }

    @Test
    public void overspeedLimitIsAskedAndSent() {
        DeviceAlarmSettingActivity activity = open();
        assertTrue(activity.overSpeedBtn.isChecked());
        // The loaded state: overspeed on with a limit of 100.
        assertTrue(activity.overSpeedTxt.getText().toString().contains("100"));

        // Turning the switch off sends overspeedWarn "0" at once, with no dialog.
        activity.overSpeedBtn.performClick();
        StandIn.await(() -> !activity.overSpeedBtn.isChecked());
        assertEquals("0", bodyValue(standIn.server.requests("updateSpeedLimit").get(0), "overspeedWarn"));

        // Turning it on asks for a limit; an empty field is refused with a toast ending in a
        // full-width "！" and no second request.
        activity.overSpeedBtn.performClick();
        dialogField().setText("");
        tapInDialog(string(R.string.confirm));
        assertEquals(string(R.string.txt_please_intput_speed) + "！", latestToast());
        assertEquals(1, standIn.server.requests("updateSpeedLimit").size());

        // Entering 70 sends speedLimit 70 with overspeedWarn "1", and the server stores 70 in
        // IMEI's brief.
        dialogField().setText("70");
        tapInDialog(string(R.string.confirm));
        StandIn.await(activity.overSpeedBtn::isChecked);
        StandInServer.Logged sent = standIn.server.requests("updateSpeedLimit").get(1);
        assertEquals("70", bodyValue(sent, "speedLimit"));
        assertEquals("1", bodyValue(sent, "overspeedWarn"));
        assertEquals(70, standIn.server.data("devicedetail").getAsJsonObject("briefs").getAsJsonObject(IMEI)
                .get("speedLimit").getAsInt());
    }

    @Test
    public void withoutADeviceNothingIsAskedOrSent() {
        // Built without an imei extra; the single getPermission request marks the point where the
        // screen has loaded.
        DeviceAlarmSettingActivity activity = Robolectric.buildActivity(DeviceAlarmSettingActivity.class).setup().get();
        StandIn.await(() -> standIn.server.requests("getPermission").size() == 1);
        activity.doorOpenBtn.performClick();
        // The switch is set on first, so the click below turns it off.
        activity.overSpeedBtn.setChecked(true);
        activity.overSpeedBtn.performClick();
        // Idling the main looper runs any posted work before the request counts are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, standIn.server.requests("getDeviceBrief").size());
        assertEquals(0, standIn.server.requests("updateAlarmSetting").size());
        assertEquals(0, standIn.server.requests("updateSpeedLimit").size());
    }

    @Test
    public void doorAlarmsOfADoorSensorDevice() {
        // Changing the stored type name before open() is what makes the door rows appear.
        device().getAsJsonObject("deviceTypeBean").addProperty("typeName", "N304B");
        DeviceAlarmSettingActivity activity = open();
        assertEquals(View.VISIBLE, activity.doorOpenLayout.getVisibility());

        // Turning on the door-close alarm sends doorCloseWarn "1" and the server stores 1.
        activity.doorCloseBtn.performClick();
        StandIn.await(activity.doorCloseBtn::isChecked);
        assertEquals("1", bodyValue(standIn.server.requests("updateAlarmSetting").get(0), "doorCloseWarn"));
        assertEquals(1, standIn.server.data("devicedetail").getAsJsonObject("briefs").getAsJsonObject(IMEI)
                .get("doorCloseWarn").getAsInt());
    }

    @Test
    public void fenceEntriesOpenTheFenceScreensWithTheDevice() {
        DeviceAlarmSettingActivity activity = open();
        // Before the language is "zh" the regional entry is hidden.
        assertEquals("regional fences only in Chinese", View.GONE, activity.areaLayout.getVisibility());
        activity.electLayout.performClick();
        // The electric fence entry starts ElectricFenceActivity with sticky event 4 carrying the
        // imei.
        started(ElectricFenceActivity.class);
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(4, event.getType());
        assertEquals(IMEI, event.getString("imei"));
        // Finishes the first screen before a second one is opened with "zh".
        activity.finish();

        AppConfig.getInstance().put("language", "zh");
        DeviceAlarmSettingActivity chinese = open();
        assertEquals(View.VISIBLE, chinese.areaLayout.getVisibility());
        chinese.areaLayout.performClick();
        started(RegionalFenceActivity.class);
        IEvent regional = EventBus.getDefault().getStickyEvent(IEvent.class);
        // The regional entry posts sticky event 5 with the imei.
        assertEquals(5, regional.getType());
        assertEquals(IMEI, regional.getString("imei"));
    }
}
