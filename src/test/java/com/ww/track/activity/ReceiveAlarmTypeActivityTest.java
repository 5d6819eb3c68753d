/*
 * Drives the alarm-type screen end to end under Robolectric. It opens the alarm push settings
 * screen, taps the row at position 4 to get the intent that screen starts, and builds the type
 * screen from that intent, so the wiring between the two screens is covered. Each test then reads
 * switches by adapter row and checks what reached standIn.server, which logs requests, holds the
 * saved data and can be told how to answer the next call. The second test queues a refusal before
 * it taps, so the order of answerNext and the taps matters.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm types an account receives, opened from the alarm push settings' "alarm types"
 * row: one switch per type; a tap saves every enabled type and flips the switch once accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAlarmTypeActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Runs 100 ms of queued main-looper work first so the RecyclerView has laid out its rows;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the next
     * line would then throw.
     */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the alarm push settings' row at position opens (from the Mine tab: no account extra). */
    static Intent openFromSettings(int position) {
        AlarmSettingActivity settings = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        // Waits for the settings screen's loaded setting before tapping, so the row tap runs
        // against a filled screen.
        StandIn.await(() -> settings.alarmSetting != null);
        row(settings.mCommonRv, position).performClick();
        // Returns the intent the row tap started, or null if nothing was started; callers
        // dereference it straight away.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void turningATypeOnSavesTheEnabledTypes() {
        AlarmLogin.as("demo", "demo1234");
        Intent intent = openFromSettings(4);
        assertEquals(ReceiveAlarmTypeActivity.class.getName(), intent.getComponent().getClassName());
        ReceiveAlarmTypeActivity activity = Robolectric.buildActivity(ReceiveAlarmTypeActivity.class, intent).setup().get();
        // All nine types must be loaded before rows 0 and 6 are read.
        StandIn.await(() -> activity.alarmTypes.size() == 9);

        SwitchButton sos = row(activity.mCommonRv, 0).findViewById(R.id.switch_btn);
        SwitchButton collision = row(activity.mCommonRv, 6).findViewById(R.id.switch_btn);
        assertTrue(sos.isChecked());
        assertFalse(collision.isChecked());

        // The test waits for the switch to turn on rather than checking at once, because the
        // screen flips it only after the save is accepted.
        collision.performClick();
        StandIn.await(collision::isChecked);
        // The first logged save carries every enabled type id: the ones already on plus the one
        // just turned on.
        assertEquals("[\"1\",\"2\",\"3\",\"12\",\"16\",\"17\",\"36\"]",
                standIn.server.requests("saveAlarmSetting").get(0).body);
        // Confirms the save was stored under account 1001's settings, not only sent.
        JsonArray receive = standIn.server.data("alarm").getAsJsonObject("settings")
                .getAsJsonObject("1001").getAsJsonArray("receiveTypes");
        assertTrue(receive.toString(), receive.toString().contains("36"));
    }

    @Test
    public void aTypeWhoseSwitchOffWasRefusedStaysInLaterSaves() {
        AlarmLogin.as("demo", "demo1234");
        ReceiveAlarmTypeActivity activity = Robolectric.buildActivity(ReceiveAlarmTypeActivity.class, openFromSettings(4)).setup().get();
        StandIn.await(() -> activity.alarmTypes.size() == 9);
        SwitchButton sos = row(activity.mCommonRv, 0).findViewById(R.id.switch_btn);
        SwitchButton collision = row(activity.mCommonRv, 6).findViewById(R.id.switch_btn);
        // Queued before the taps so that it answers only the first save, the sos switch-off; the
        // later save gets the normal reply.
        standIn.server.answerNext("saveAlarmSetting", 200,
                "{\"code\":5,\"result\":\"Settings are locked\",\"resultBean\":{\"code\":5,\"result\":\"Settings are locked\"}}");

        sos.performClick();
        // The refusal's result text appears as a toast, and waiting for it means the refused save
        // has finished before the next tap.
        StandIn.await(() -> AlarmLogin.latestToastShows("Settings are locked"));
        collision.performClick();
        StandIn.await(collision::isChecked);
        // The refused switch stays on and its id is still in the next save, which is request index
        // 1 because index 0 was the refused one.
        assertTrue(sos.isChecked());
        assertEquals("[\"1\",\"2\",\"3\",\"12\",\"16\",\"17\",\"36\"]",
                standIn.server.requests("saveAlarmSetting").get(1).body);
    }
}
