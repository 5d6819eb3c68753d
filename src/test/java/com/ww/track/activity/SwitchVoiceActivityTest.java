/*
 * Drives the alarm ringtone screen against the StandIn server after logging in as the demo
 * account. The screen is reached through ReceiveAlarmTypeActivityTest.openFromSettings(3), and the
 * test taps its default row and the fourth alarm-type row. The helper pick finds a ringtone by
 * name in the list dialog that opens and clicks it. Each choice is checked twice, on the server's
 * stored settings for account 1001 and on the name the row shows. StandIn.await polls until both
 * catch up.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm ringtones, opened from the alarm push settings' "alarm ringtone" row: the default
 * ringtone and one per alarm type, each picked in the list dialog and saved to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchVoiceActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Picks the ringtone named name in the list dialog that shows. */
    private static void pick(String name) {
        // Runs pending main-looper work so the dialog opened by the previous click is showing
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = Screens.showingDialog();
        ListView list = dialog.findViewById(R.id.list_search_list);
        // The list is measured and laid out at 480 by 2000 so the adapter can build rows. Each row
        // is then rendered with getView and compared by text, and the first match is clicked with
        // its index as both position and id.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (name.contentEquals(row.getText())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no ringtone " + name);
    }

    /**
     * Reads settings under key 1001 from the server's alarm data on every call, so each await sees
     * the newest saved values.
     */
    private JsonObject sounds() {
        return standIn.server.data("alarm").getAsJsonObject("settings").getAsJsonObject("1001");
    }

    @Test
    public void choosesTheDefaultRingtoneAndOnePerAlarmType() {
        AlarmLogin.as("demo", "demo1234");
        Intent intent = ReceiveAlarmTypeActivityTest.openFromSettings(3);
        assertEquals(SwitchVoiceActivity.class.getName(), intent.getComponent().getClassName());
        SwitchVoiceActivity activity = Robolectric.buildActivity(SwitchVoiceActivity.class, intent).setup().get();
        StandIn.await(() -> "Ringtone 1".contentEquals(activity.defaultName.getText()));

        activity.layoutDefault.performClick();
        pick("Ringtone 3");
        StandIn.await(() -> "ringtone_3".equals(sounds().get("alarmSound").getAsString()));
        StandIn.await(() -> "Ringtone 3".contentEquals(activity.defaultName.getText()));

        // Overspeed (the fourth type) has ringtone 2; it becomes ringtone 4.
        TextView overspeed = (TextView) ReceiveAlarmTypeActivityTest.row(activity.mRecyclerView, 3).findViewById(R.id.defaultName);
        assertEquals("Ringtone 2", overspeed.getText().toString());
        ReceiveAlarmTypeActivityTest.row(activity.mRecyclerView, 3).findViewById(R.id.arrow_right).performClick();
        pick("Ringtone 4");
        // The per-type choice is saved in alarmSoundMap under key 12, while alarmSound still holds
        // ringtone_3. So changing one type leaves the default ringtone as it was.
        StandIn.await(() -> "ringtone_4".equals(sounds().getAsJsonObject("alarmSoundMap").get("12").getAsString()));
        assertEquals("ringtone_3", sounds().get("alarmSound").getAsString());
        StandIn.await(() -> "Ringtone 4".contentEquals(((TextView) ReceiveAlarmTypeActivityTest
                .row(activity.mRecyclerView, 3).findViewById(R.id.defaultName)).getText()));
    }
}
