package com.ww.track.activity;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message settings, opened from the Mine tab's "information setting" row (no extras): one
 * switch per kind of message; a tap saves and flips the switch once accepted, a refusal leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationSettingActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void switchesAKindOfMessageOn() {
        AlarmLogin.as("demo", "demo1234");
        InformationSettingActivity activity = Robolectric.buildActivity(InformationSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.information_rv);
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        SwitchButton notices = ReceiveAlarmTypeActivityTest.row(list, 2).findViewById(R.id.switchButton);
        assertFalse(notices.isChecked());

        standIn.server.answerNext("saveInformationSetting", 200,
                "{\"code\":5,\"result\":\"Try again later\",\"resultBean\":{\"code\":5,\"result\":\"Try again later\"}}");
        notices.performClick();
        StandIn.await(() -> AlarmLogin.latestToastShows("Try again later"));
        assertFalse(((SwitchButton) ReceiveAlarmTypeActivityTest.row(list, 2).findViewById(R.id.switchButton)).isChecked());

        notices = ReceiveAlarmTypeActivityTest.row(list, 2).findViewById(R.id.switchButton);
        notices.performClick();
        StandIn.await(() -> standIn.server.data("alarm").getAsJsonObject("informationSettings")
                .getAsJsonArray("1001").get(2).getAsJsonObject().get("value").getAsInt() == 1);
        // The server keeps the value before its reply reaches the screen: wait for the reply too.
        StandIn.await(() -> ((SwitchButton) ReceiveAlarmTypeActivityTest.row(list, 2).findViewById(R.id.switchButton)).isChecked());
        assertEquals(1, standIn.server.data("alarm").getAsJsonObject("informationSettings")
                .getAsJsonArray("1001").get(0).getAsJsonObject().get("value").getAsInt());
    }
}
