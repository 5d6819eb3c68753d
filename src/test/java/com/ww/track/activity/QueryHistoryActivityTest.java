/*
 * Posts the sticky event 30 that the instructions screen would send, opens QueryHistoryActivity,
 * and waits for its list. It checks each instruction's state and reply inside that instruction's
 * own row, and checks the first-page request's parameters and the newest-first order.
 */
package com.ww.track.activity;

import android.view.View;

import com.ww.appcore.bean.IEvent;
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
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.rowOf;
import static com.ww.track.DeviceScreens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A device's instruction history as the instructions screen opens it (sticky event 30
 * {imei}): the sent instructions, newest first, with their state and reply.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryHistoryActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void listsTheSentInstructionsNewestFirst() {
        loginDemo();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        // The sticky event is posted before the activity is built, so it is already there when the
        // screen starts.
        EventBus.getDefault().postSticky(new IEvent(30, map));
        QueryHistoryActivity activity = Robolectric.buildActivity(QueryHistoryActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();

        // The list loads asynchronously, so the first text is awaited. rowOf narrows each search
        // to that instruction's row, so a status found there belongs to that same instruction.
        View restart = rowOf(awaitText(page, "Restart device"));
        assertNotNull(findText(restart, string(R.string.instruction_status_failed)));
        View position = rowOf(findText(page, "Query position"));
        assertNotNull(findText(position, "Lat:22.5431,Lon:114.0579"));
        assertNotNull(findText(position, string(R.string.instruction_status_replied)));
        assertEquals(IMEI, standIn.server.requests("getInstructionHistory").get(0).param("imei"));
        // The history is requested from page "1".
        assertEquals("1", standIn.server.requests("getInstructionHistory").get(0).param("currentPage"));
        // Both sent instructions are listed, with the restart, the newer one, first.
        assertEquals(2, activity.instructionList.size());
        assertEquals("newest first", "Restart device", activity.instructionList.get(0).getInstructionName());
    }
}
