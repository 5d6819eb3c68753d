/*
 * Checks the alarm push settings screen against the StandIn server's stored settings for account
 * 1001, with each test logging in first and running in UTC. The open and row helpers wait for the
 * settings to load and let the main looper lay out the rows, because a row's view holder exists
 * only after layout. Switch taps are checked three ways: the request body sent to
 * saveAlarmSetting, the record the server keeps, and the switch's own state. pickTime drives the
 * time picker dialog the way a user would, so the start-before-end check and the time zone
 * conversion on save both run.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jzxiang.pickerview.TimePickerDialog;
import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarm push settings, opened from the Mine tab (no extras): the switches (and a refused save
 * leaving the switch as it was), the alarm time window (start before end) and the ringtone
 * label, against the stand-in's settings of account 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingActivityTest {

    /**
     * A fresh StandIn rule per test gives each test its own server data and request log, so stored
     * settings edited by one test never reach another.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Holds the JVM default zone from before the test so restore can put it back; the expected
     * seconds in the start-time test assume the device zone is UTC.
     */
    private TimeZone systemZone;

    @Before
    public void login() {
        // Saved before the zone is switched to UTC; swapping these two lines would make restore
        // re-apply UTC.
        systemZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AlarmLogin.as("demo", "demo1234");
    }

    @After
    public void restore() {
        // Clears sticky events on the shared default EventBus so one test's posts cannot reach the
        // next test's screen.
        TimeZone.setDefault(systemZone);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private AlarmSettingActivity open(Intent intent) {
        // Without extras this opens the screen as the Mine tab does.
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class, intent).setup().get();
        // alarmSetting turns non-null once the settings have loaded; the 100 ms idle that follows
        // lets the lists bind rows from them.
        StandIn.await(() -> activity.alarmSetting != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null before layout, which would throw below, so
        // pending frames run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SwitchButton switchOf(RecyclerView list, int position) {
        // The tests use these positions: 0 is on by default, 1 maps to "ring", 2 to "shake", 3 is
        // the ringtone row and 5 maps to "fullDay".
        return row(list, position).findViewById(R.id.switch_button);
    }

    private JsonObject savedSetting() {
        // The server keeps the settings under alarm → settings → account id, so this reads what a
        // save actually stored.
        return standIn.server.data("alarm").getAsJsonObject("settings").getAsJsonObject("1001");
    }

    @Test
    public void turningVibrateOnIsSavedAndFlipsTheSwitch() {
        AlarmSettingActivity activity = open(null);
        SwitchButton vibrate = switchOf(activity.mCommonRv, 2);
        // The seeded record has vibrate off and row 0 on, and the time window shows because
        // all-day is off.
        assertFalse(vibrate.isChecked());
        assertTrue(switchOf(activity.mCommonRv, 0).isChecked());
        assertEquals(View.VISIBLE, activity.selectTimeView.getVisibility());

        vibrate.performClick();
        StandIn.await(vibrate::isChecked);

        StandInServer.Logged save = standIn.server.requests("saveAlarmSetting").get(0);
        JsonObject body = JsonParser.parseString(save.body).getAsJsonObject();
        // The body carries the flag as the string "true", while the stored record holds a boolean,
        // hence two reads of the same value.
        assertEquals("true", body.get("shake").getAsString());
        assertTrue(savedSetting().get("shake").getAsBoolean());
    }

    @Test
    public void aRefusedSaveLeavesTheSwitchAsItWas() {
        AlarmSettingActivity activity = open(null);
        SwitchButton ring = switchOf(activity.mCommonRv, 1);
        assertTrue(ring.isChecked());
        // HTTP 200 with code 5 in both the envelope and resultBean: only the body's code marks the
        // save as refused, and its result text becomes the toast.
        standIn.server.answerNext("saveAlarmSetting", 200,
                "{\"code\":5,\"result\":\"Settings are locked\",\"resultBean\":{\"code\":5,\"result\":\"Settings are locked\"}}");

        ring.performClick();
        StandIn.await(() -> AlarmLogin.latestToastShows("Settings are locked"));

        // The switch does not flip on tap alone; it flips only after a save succeeds, and the
        // stored ring value is unchanged.
        assertTrue(ring.isChecked());
        assertTrue(savedSetting().get("ring").getAsBoolean());
    }

    @Test
    public void aSwitchTappedAfterTheSettingsFailedToLoadSendsNothing() {
        // Only the next getAlarmSetting gets a 500, so the screen opens with no settings; open()
        // is not used because alarmSetting would never turn non-null.
        standIn.server.answerNext("getAlarmSetting", 500, "{}");
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        // The loading dialog closing is the only sign that the failed load has finished.
        StandIn.await(() -> !activity.loadingDialog.isShowing());

        switchOf(activity.mCommonRv, 2).performClick();
        // Half a second of looper time gives a save request every chance to be sent before the log
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(standIn.server.requests("saveAlarmSetting").isEmpty());
    }

    @Test
    public void allDayHidesTheTimeWindow() {
        AlarmSettingActivity activity = open(null);
        SwitchButton allDay = switchOf(activity.mCommonRv, 5);
        allDay.performClick();
        StandIn.await(allDay::isChecked);
        // Turning all-day on hides the start/end rows entirely (GONE, not INVISIBLE).
        assertEquals(View.GONE, activity.selectTimeView.getVisibility());
        assertTrue(savedSetting().get("fullDay").getAsBoolean());
    }

    /** Taps a time row (0 start, 1 end), picks hour:minute in the picker and confirms. */
    private void pickTime(AlarmSettingActivity activity, int rowIndex, int hour, int minute) {
        // Tapping a time row shows the TimePickerDialog fragment; the idle commits that fragment
        // so isAdded and getView work.
        row(activity.mTimeRv, rowIndex).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = activity.timePickerDialog;
        assertTrue(picker.isAdded());
        ((NumberPicker) picker.getView().findViewWithTag("hour")).setValue(hour);
        ((NumberPicker) picker.getView().findViewWithTag("minute")).setValue(minute);
        // Each touchable is scanned for the one showing the confirm string, and that one is
        // clicked, so the picked values go through the dialog's own confirm path.
        for (View v : picker.getView().getTouchables()) {
            if (v instanceof TextView && activity.getString(R.string.confirm).contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewStartTimeIsSavedInChinaTime() {
        AlarmSettingActivity activity = open(null);
        pickTime(activity, 0, 9, 30);
        StandIn.await(() -> "09:30".equals(savedSetting().get("startTime").getAsString()));

        // Only the first save request is read, which is the one this single pick sent.
        JsonObject body = JsonParser.parseString(standIn.server.requests("saveAlarmSetting").get(0).body).getAsJsonObject();
        // 09:30 to 22:00 here (UTC) is 17:30 to 06:00 the next day in UTC+8: two segments.
        assertEquals("63000", body.get("startTimeSecond").getAsString());
        // For the first segment, 17:30 in UTC+8 is 17.5 × 3600 = 63000 s, running up to midnight
        // at 86400 s; the second runs from 0 to 06:00 = 6 × 3600 = 21600 s.
        assertEquals("86400", body.get("endTimeSecond").getAsString());
        assertEquals("0", body.get("startTimeSecond2").getAsString());
        assertEquals("21600", body.get("endTimeSecond2").getAsString());
        // The row label updates to the new local time once the save is back.
        StandIn.await(() -> Screens.visibleTexts(activity.mTimeRv).contains("09:30"));
    }

    @Test
    public void aStartTimeNotBeforeTheEndIsRefused() {
        AlarmSettingActivity activity = open(null);
        // Start 22:00 equals the seeded end 22:00, so "not before" counts an equal time as
        // refused.
        pickTime(activity, 0, 22, 0);
        assertTrue(AlarmLogin.latestToastShows(activity.getString(R.string.alarm_time_fail)));
        // End 07:45 falls before the seeded start 08:00, so this is refused too.
        pickTime(activity, 1, 7, 45);
        assertTrue(AlarmLogin.latestToastShows(activity.getString(R.string.alarm_time_fail)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(standIn.server.requests("saveAlarmSetting").isEmpty());
        // Neither refused pick reached the server, and the list still shows the seeded 08:00 and
        // 22:00; shown.toString() is the failure message.
        assertEquals("08:00", savedSetting().get("startTime").getAsString());
        List<String> shown = Screens.visibleTexts(activity.mTimeRv);
        assertTrue(shown.toString(), shown.contains("08:00") && shown.contains("22:00"));
    }

    @Test
    public void theRingtoneRowShowsTheChosenTone() {
        // Opened for the user's own account: its sounds are applied on this phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSettingActivity.class);
        // With accountId "u1001" the screen treats the settings as the phone user's own and writes
        // the ringtone choices into AppConfig.
        intent.putExtra("accountId", "u1001");
        AlarmSettingActivity activity = open(intent);
        // The channel keys start out empty and are filled once the settings arrive, so the wait
        // ends on the first non-empty value.
        StandIn.await(() -> !AppConfig.getInstance().getString("alarm_channel_default").isEmpty());
        assertEquals("alarm_ringtone_1", AppConfig.getInstance().getString("alarm_channel_default"));
        assertEquals("alarm_ringtone_2", AppConfig.getInstance().getString("alarm_channel_12"));

        // An IEvent with code 33 and an empty map is posted; afterwards row 3's label shows the
        // default ringtone text.
        EventBus.getDefault().post(new IEvent(33, new HashMap<String, String>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView label = row(activity.mCommonRv, 3).findViewById(R.id.content_tv);
        assertEquals(activity.getString(R.string.default_alarm_ring), label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
    }
}
