/*
 * Tests the long-tone alarm screen reached from the alarm settings of account 1001 after signing
 * in as demo. The test builds AlarmSettingActivity and waits for its settings to load. It clicks
 * the common row at index 6, then builds the long-tone screen from the intent that click started,
 * so that screen gets the same extras. Switching on the collision row must send the enabled types
 * to the server, store them in the server's alarm data and set the LongAlarm flags in AppConfig.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm types that ring the long tone, opened from the alarm push settings of the user's
 * own account: a tap saves the enabled types and, for the own account, keeps them on this phone
 * (type 36 also sets 37 and 38).
 */
@RunWith(RobolectricTestRunner.class)
public class LongAlarmToneSettingActivityTest {

    /**
     * Provides the server whose saveAlarmTypes log and alarm data the test checks.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void turningCollisionOnSavesItAndKeepsItOnThisPhone() {
        AlarmLogin.as("demo", "demo1234");
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), AlarmSettingActivity.class);
        settingsIntent.putExtra("accountId", "1001");
        AlarmSettingActivity settings = Robolectric.buildActivity(AlarmSettingActivity.class, settingsIntent).setup().get();
        StandIn.await(() -> settings.alarmSetting != null);
        // Row index 6 of the common list opens the long-tone screen. row is the lookup helper from
        // ReceiveAlarmTypeActivityTest.
        ReceiveAlarmTypeActivityTest.row(settings.mCommonRv, 6).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LongAlarmToneSettingActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so it carries whatever extras the settings screen put in
        // it.
        LongAlarmToneSettingActivity activity = Robolectric.buildActivity(LongAlarmToneSettingActivity.class, intent).setup().get();
        // The nine alarm types load asynchronously, and type 1 is already on, as its LongAlarm1
        // flag shows.
        StandIn.await(() -> activity.alarmTypes.size() == 9);
        assertTrue(AppConfig.getInstance().getBoolean("LongAlarm1"));
        SwitchButton collision = ReceiveAlarmTypeActivityTest.row(activity.mCommonRv, 6).findViewById(R.id.tvRight);
        assertFalse(collision.isChecked());

        collision.performClick();
        // The wait lets the switch reach its checked state, and idling then runs the remaining
        // main-thread work before the checks.
        StandIn.await(collision::isChecked);
        shadowOf(Looper.getMainLooper()).idle();
        // The request body lists the enabled types as strings, 1 then 36, while the server stores
        // them as numbers.
        assertEquals("[\"1\",\"36\"]", standIn.server.requests("saveAlarmTypes").get(0).body);
        assertEquals("1001", standIn.server.requests("saveAlarmTypes").get(0).param("accountId"));
        // Turning on type 36 sets the flags for 36, 37 and 38.
        assertTrue(AppConfig.getInstance().getBoolean("LongAlarm36"));
        assertTrue(AppConfig.getInstance().getBoolean("LongAlarm37"));
        assertTrue(AppConfig.getInstance().getBoolean("LongAlarm38"));
        assertEquals("[1,36]", standIn.server.data("alarm").getAsJsonObject("settings")
                .getAsJsonObject("1001").getAsJsonArray("longToneTypes").toString());
    }
}
