/*
 * Drives the device settings screen, opened the way a device screen opens it: a sticky event
 * carrying the IMEI, VIN and owner is posted before the activity is built. The tests check which
 * rows the screen lists and what each row sends. Switch and dialog rows are checked three ways:
 * the request body the server logged, the settings or device data the server now holds, and the
 * redrawn row. settingsOf and device read that server data, so tests can assert on it or, as the
 * door test does, change it before opening the screen.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import common.AppConfig;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.bodyValue;
import static com.ww.track.DeviceScreens.dialogField;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.rowOf;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The device settings screen as a device screen opens it (sticky event 2 {imei, vin, carOwner}):
 * its rows, the overspeed alarm and limit, the door alarms, the SIM number,
 * and the rows that open the icon, fence and data report screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        loginDemo();
    }

    /**
     * Posts the sticky event before building so the activity finds it on creation, then waits for
     * the instructions row, which the tests take as the sign that the list is filled.
     */
    private SettingActivity open(String imei) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("vin", "VIN-1");
        map.put("carOwner", "Owner");
        EventBus.getDefault().postSticky(new IEvent(2, map));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        awaitText(activity.mRecyclerView, string(R.string.instructions));
        return activity;
    }

    /**
     * Returns the brief settings the server holds for one IMEI, which the switch tests assert on
     * after each change.
     */
    private JsonObject settingsOf(String imei) {
        return standIn.server.data("devicedetail").getAsJsonObject("briefs").getAsJsonObject(imei);
    }

    /**
     * Searches the server's device list in order; a missing IMEI throws AssertionError, so the
     * test fails here rather than on a null later.
     */
    private JsonObject device(String imei) {
        for (com.google.gson.JsonElement e : standIn.server.data("devices").getAsJsonArray("devices")) {
            if (imei.equals(e.getAsJsonObject().get("imei").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no device " + imei);
    }

    /**
     * Finds the switch inside the row that holds the given title.
     */
    private static SwitchButton switchOf(TextView title) {
        return rowOf(title).findViewById(R.id.switch_btn);
    }

    @Test
    public void listsTheDeviceSettingsByPermissionAndDevice() {
        SettingActivity activity = open(IMEI);
        View list = activity.mRecyclerView;

        // The overspeed title carries the current limit in brackets.
        assertNotNull(findText(list, string(R.string.txt_speed_setting) + "(100km/h)"));
        assertNotNull(findText(list, string(R.string.electronic_fence)));
        assertNotNull(findText(list, string(R.string.sim_number)));
        assertNotNull(findText(list, string(R.string.txt_switch_icon)));
        assertNotNull(findText(list, string(R.string.txt_data_report)));
        // Door rows depend on the device type; the door test changes the type to make them appear.
        assertNull("a GT06 has no door alarm", findText(list, string(R.string.door_open_warn)));
        assertTrue(switchOf(findText(list, string(R.string.txt_speed_setting))).isChecked());
        // Exactly one permission request is made when the screen opens.
        assertEquals(1, standIn.server.requests("getPermission").size());
        assertEquals(IMEI, standIn.server.requests("getDeviceBrief").get(0).param("imei"));
    }

    @Test
    public void overspeedAlarmOffThenOnWithANewLimit() {
        SettingActivity activity = open(IMEI);
        View list = activity.mRecyclerView;
        SwitchButton overspeed = switchOf(findText(list, string(R.string.txt_speed_setting)));

        // Turning the switch off sends overspeedWarn 0 straight away, with no dialog.
        overspeed.performClick();
        StandIn.await(() -> standIn.server.requests("setSpeedLimit").size() == 1);
        assertEquals("0", bodyValue(standIn.server.requests("setSpeedLimit").get(0), "overspeedWarn"));
        // The switch is looked up again rather than reusing overspeed, so the assertion reads the
        // row that is bound after the list redraws.
        StandIn.await(() -> !switchOf(findText(layout(list), string(R.string.txt_speed_setting))).isChecked());
        assertEquals(0, settingsOf(IMEI).get("overspeedWarn").getAsInt());
        // With the alarm off, the limit suffix is dropped from the title.
        assertNull(findText(list, "(100km/h)"));

        overspeed = switchOf(findText(list, string(R.string.txt_speed_setting)));
        // Turning the switch on opens a dialog for the limit.
        overspeed.performClick();
        dialogField().setText("");
        tapInDialog(string(R.string.confirm));
        // The toast is the string with a full-width exclamation mark appended.
        assertEquals(string(R.string.txt_please_intput_speed) + "！", latestToast());
        // The count stays at 1, which is the earlier switch-off request.
        assertEquals("an empty limit is not sent", 1, standIn.server.requests("setSpeedLimit").size());

        dialogField().setText("95");
        tapInDialog(string(R.string.confirm));
        // Request index 1 is this save; index 0 was the switch-off.
        StandIn.await(() -> standIn.server.requests("setSpeedLimit").size() == 2);
        StandInServer.Logged sent = standIn.server.requests("setSpeedLimit").get(1);
        assertEquals("95", bodyValue(sent, "speedLimit"));
        // The same request both sets the limit and turns the alarm on.
        assertEquals("1", bodyValue(sent, "overspeedWarn"));
        awaitText(list, string(R.string.txt_speed_setting) + "(95km/h)");
        assertEquals(95, settingsOf(IMEI).get("speedLimit").getAsInt());
    }

    @Test
    public void doorAlarmsOfADoorSensorDevice() {
        // Changes the device's type in the server data before opening, so the screen shows door
        // rows for it.
        device(IMEI).getAsJsonObject("deviceTypeBean").addProperty("typeName", "GS03");
        SettingActivity activity = open(IMEI);
        View list = activity.mRecyclerView;
        SwitchButton doorOpen = switchOf(awaitText(list, string(R.string.door_open_warn)));
        assertFalse(doorOpen.isChecked());

        doorOpen.performClick();
        // Waits for the switch to show the change before the request and the stored value are
        // checked.
        StandIn.await(doorOpen::isChecked);
        assertEquals("1", bodyValue(standIn.server.requests("setDoorWarn").get(0), "doorOpenWarn"));
        assertEquals(1, settingsOf(IMEI).get("doorOpenWarn").getAsInt());

        // The close row is fetched again from the laid-out list after the open change.
        SwitchButton doorClose = switchOf(findText(layout(list), string(R.string.door_close_warn)));
        doorClose.performClick();
        StandIn.await(doorClose::isChecked);
        assertEquals(1, settingsOf(IMEI).get("doorCloseWarn").getAsInt());
    }

    @Test
    public void simNumberIsSetFromItsRow() {
        SettingActivity activity = open(IMEI);
        View list = activity.mRecyclerView;
        rowOf(findText(list, string(R.string.sim_number))).performClick();

        EditText field = dialogField();
        assertEquals("digits only", android.text.InputType.TYPE_CLASS_NUMBER, field.getInputType());
        field.setText("1380013800012345678901234");
        // The field itself cuts a 25-digit entry to 20 characters, before any request is made.
        assertEquals("at most 20 characters", 20, field.getText().length());
        field.setText("13800138000");
        tapInDialog(string(R.string.confirm));

        awaitText(list, "13800138000");
        StandInServer.Logged sent = standIn.server.requests("updateDevice").get(0);
        assertEquals("13800138000", bodyValue(sent, "deviceMobile"));
        // The VIN from the sticky event is sent along with the new number.
        assertEquals("VIN-1", bodyValue(sent, "vin"));
        assertEquals("13800138000", device(IMEI).get("deviceMobile").getAsString());
    }

    @Test
    public void rowsOpenTheIconFenceAndDataReportScreens() {
        SettingActivity activity = open(IMEI);
        View list = activity.mRecyclerView;

        rowOf(findText(list, string(R.string.txt_switch_icon))).performClick();
        assertEquals(IMEI, started(SwitchIconActivity.class).getStringExtra("imei"));

        rowOf(findText(list, string(R.string.electronic_fence))).performClick();
        started(ElectricFenceActivity.class);
        // EventBus keeps one sticky event per class, so reading it right after each tap gets the
        // event that tap posted: type 4 with the IMEI for the fence screen.
        IEvent fenceEvent = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(4, fenceEvent.getType());
        assertEquals(IMEI, fenceEvent.getString("imei"));

        rowOf(findText(list, string(R.string.txt_data_report))).performClick();
        Intent report = started(DataReportActivity.class);
        assertEquals(IMEI, report.getStringExtra("imei"));

        rowOf(findText(list, string(R.string.instructions))).performClick();
        started(InstructionsActivity.class);
        // The instructions row passes its data as sticky event type 3 with isSend true, not as
        // intent extras.
        IEvent instructions = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(3, instructions.getType());
        assertTrue(instructions.getBoolean("isSend"));
    }

    @Test
    public void switchIconScreenChangesTheMapIcon() {
        // The icon screen takes the IMEI as an intent extra, not as a sticky event.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SwitchIconActivity.class);
        intent.putExtra("imei", IMEI);
        SwitchIconActivity activity = Robolectric.buildActivity(SwitchIconActivity.class, intent).setup().get();
        TextView truck = awaitText(activity.mRecyclerView, string(R.string.switch_icon_truck));

        rowOf(truck).performClick();
        // The chosen icon is stored locally as 3 in AppConfig and sent to the server as type 3.
        StandIn.await(() -> AppConfig.getInstance().getInt("switch_icon") == 3);
        StandInServer.Logged sent = standIn.server.requests("changeDeviceIcon").get(0);
        assertEquals(IMEI, sent.param("imei"));
        assertEquals("3", sent.param("type"));
        assertEquals(3, device(IMEI).get("iconId").getAsInt());
        // The right icon on the truck row marks it as the selected one.
        assertEquals(View.VISIBLE, rowOf(findText(layout(activity.mRecyclerView), string(R.string.switch_icon_truck)))
                .findViewById(R.id.right_icon).getVisibility());
    }
}
