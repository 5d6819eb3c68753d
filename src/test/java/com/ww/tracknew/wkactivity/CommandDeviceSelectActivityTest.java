/*
 * Drives CommandDeviceSelectActivity, which is opened with extra "data" listing preselected IMEIs
 * and the flag "isSingleSelect". Each test waits until the page holds demo's six devices before
 * touching rows. In multi-select the submit button returns the picked IMEIs as a list under
 * "data". In single-select one tap returns that device's fields right away. The replay test feeds
 * that result back into ReplayActivity, which then requests the new device's track.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.StandIn;
import com.ww.track.activity.ReplayActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device picker as the IMEI field (several devices) and the replay screen's device chip (one
 * device; the replay then loads its track) open it, against the stand-in's devices of account
 * demo, and a search that finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDeviceSelectActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() {
        // Signs in before each test so the picker's device request runs for account demo.
        Accounts.login("demo", "demo1234");
    }

    private CommandDeviceSelectActivity open(boolean single, String... picked) {
        Intent intent = new Intent();
        // An empty varargs list gives an empty preselection, as used by the search test.
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(picked)));
        intent.putExtra("isSingleSelect", single);
        return open(intent);
    }

    private CommandDeviceSelectActivity open(Intent intent) {
        ActivityController<CommandDeviceSelectActivity> controller =
                Robolectric.buildActivity(CommandDeviceSelectActivity.class, intent).setup();
        CommandDeviceSelectActivity activity = controller.get();
        // Waits for all six devices so that a tap by name finds its row.
        StandIn.await(() -> activity.page.getItems().size() == 6);
        return activity;
    }

    @Test
    public void picksSeveralDevicesAndReturnsTheirImeis() {
        CommandDeviceSelectActivity activity = open(false, "868120300000025");
        TextView count = activity.findViewById(R.id.count_text);
        // One preselected IMEI makes the count start at 1; tapping Van 01 raises it to 2.
        assertEquals("1", count.getText().toString());

        Rows.tap(activity.parentHost.recyclerView, "Van 01");
        assertEquals("2", count.getText().toString());
        activity.findViewById(R.id.submit_button).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        @SuppressWarnings("unchecked")
        List<String> data = (List<String>) shadow.getResultIntent().getSerializableExtra("data");
        // Preselected IMEIs come first, then tapped ones, in that order.
        assertEquals(Arrays.asList("868120300000025", "868120300000033"), data);
    }

    @Test
    public void picksOneDeviceForTheReplay() {
        Map<String, Object> device = new HashMap<>();
        device.put("imei", "868120300000025");
        device.put("gpsDevName", "Truck 02");
        device.put("iconType", "1");
        // Posted as sticky before ReplayActivity is built, so the replay picks up Truck 02 as its
        // current device during setup.
        EventBus.getDefault().postSticky(new IEvent(22, device));
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class).setup().get();
        replay.quickSelectView.deviceView.performClick();
        Intent asked = shadowOf(replay).getNextStartedActivity();
        assertTrue(asked.getBooleanExtra("isSingleSelect", false));
        // The replay asks the picker for single-select with its current device preselected.
        assertEquals(Arrays.asList("868120300000025"), asked.getStringArrayListExtra("data"));

        CommandDeviceSelectActivity activity = open(asked);
        // In single-select mode the tap alone finishes the picker; no submit is pressed.
        Rows.tap(activity.parentHost.recyclerView, "Van 01");

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getIntExtra("dataType", 0));
        assertEquals("868120300000033", result.getStringExtra("imei"));
        assertEquals("Van 01", result.getStringExtra("gpsDevName"));
        // Besides the IMEI, the result carries the device's name, its icon type and a dataType of
        // 1.
        assertEquals("2", result.getStringExtra("iconType"));

        // Handing the result back updates the chip and makes the replay request a track for the
        // new IMEI.
        shadowOf(replay).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("Van 01", replay.quickSelectView.deviceView.getText().toString());
        StandIn.await(() -> standIn.server.requests("getTrack").stream()
                .anyMatch(r -> "868120300000033".equals(r.param("imei"))));
    }

    @Test
    public void aSearchThatFindsNothingEmptiesTheList() {
        CommandDeviceSelectActivity activity = open(false);

        activity.searchEdit.setText("no such truck");
        // The search runs on the IME search action, not on each text change.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Waits until the latest getHomeDeviceList request carries the typed text as "content".
        StandIn.await(() -> !standIn.server.requests("getHomeDeviceList").isEmpty()
                && "no such truck".equals(last(standIn.server).param("content")));
        // The logged request does not mean its response is applied yet, so the test waits another
        // 500 ms before checking the list.
        long until = System.currentTimeMillis() + 500;
        StandIn.await(() -> System.currentTimeMillis() > until);
        assertTrue(activity.page.getItems().isEmpty());
        // A search sets no result, so the picker stays open.
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * Returns the most recent getHomeDeviceList request; callers first wait until at least one
     * exists, so the index is never -1.
     */
    private static StandInServer.Logged last(StandInServer server) {
        List<StandInServer.Logged> calls = server.requests("getHomeDeviceList");
        return calls.get(calls.size() - 1);
    }
}
