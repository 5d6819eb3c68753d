/*
 * Drives AssociationEventLogListActivity under Robolectric against the StandIn server, signed in
 * as demo before each test. Each test builds the screen with extra "data" holding the event id and
 * waits for the first getAssociationLogs request and its rows. From there a test either picks a
 * preset in the date-range popup and checks the request the screen sends, or opens a row's detail
 * screen. The tests read the server's data and its log of requests, and they poll the list's row
 * count through rows().
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The logs of one linked event, opened as the list's log button opens them (extra "data" = the
 * event id), narrowed to a period picked in the date-range popup; a log's icon opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationEventLogListActivityTest {

    /**
     * Supplies the server whose seeded data and request log every test reads and asserts on.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        // Signs in against the rule's server before any activity is built, so the screen's first
        // request already goes out for account demo.
        StandInSession.login(standIn.server, "demo", "demo1234");
    }

    /**
     * Returns -1 while no adapter is bound, so a wait for a count such as 2 keeps polling instead
     * of matching an unbound list.
     */
    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Builds the screen for an event and returns only when exactly one log request has gone out
     * and two rows show, which are the event's two seeded logs; callers start from that first-page
     * state.
     */
    private Activity open(String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationEventLogListActivity.class)
                .putExtra("data", eventId);
        Activity activity = Robolectric.buildActivity(AssociationEventLogListActivity.class, intent).setup().get();
        Ui.await(() -> standIn.server.requests("getAssociationLogs").size() == 1 && rows(activity) == 2);
        return activity;
    }

    @Test
    public void listsTheEventsLogsAndNarrowsThemToThePickedPeriod() {
        // A log of this minute, besides the event's two older ones.
        JsonObject fresh = JsonParser.parseString("{\"id\":\"190\",\"owner\":\"demo\",\"eventId\":\"1\","
                + "\"eventName\":\"Depot exit alert\",\"triggerConditionDesc\":[\"Truck 02 left the fence Depot\"],"
                + "\"relatedDevicesNum\":\"6\",\"operator\":\"system\",\"diff\":{}}").getAsJsonObject();
        // Stamped one second ago so the log falls inside today's preset while the two older logs
        // fall outside it: 3 rows unfiltered, 1 after narrowing.
        fresh.addProperty("operationTime", System.currentTimeMillis() - 1000);
        // Added before the activity is built, so the very first request already returns it.
        standIn.server.data("association").getAsJsonArray("logs").add(fresh);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationEventLogListActivity.class)
                .putExtra("data", "1");
        Activity activity = Robolectric.buildActivity(AssociationEventLogListActivity.class, intent).setup().get();
        Ui.await(() -> rows(activity) == 3);
        // The first request carries the event id and page 1 and has no startTime, so it is
        // unfiltered.
        StandInServer.Logged first = standIn.server.requests("getAssociationLogs").get(0);
        assertEquals("1", first.param("id"));
        assertEquals("1", first.param("currentPage"));
        assertEquals(null, first.param("startTime"));

        TextView range = activity.findViewById(R.id.time_range_text);
        range.performClick();
        // Tapping the range text shows a PopupWindow, which is read back from the application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View content = popup.getContentView();
        ((RadioGroup) content.findViewById(R.id.radio_gp)).check(R.id.preset_today);
        content.findViewById(R.id.tv_range_confirm).performClick();

        // Waits for both the second request and the narrowed list, because the request can be
        // logged before its rows are bound.
        Ui.await(() -> standIn.server.requests("getAssociationLogs").size() == 2 && rows(activity) == 1);
        StandInServer.Logged narrowed = standIn.server.requests("getAssociationLogs").get(1);
        // Expected startTime is local midnight today in whole seconds; for example, 86,400,000 ms
        // becomes "86400".
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(midnight.getTimeInMillis() / 1000), narrowed.param("startTime"));
        // Picking a range restarts paging at page 1.
        assertEquals("1", narrowed.param("currentPage"));
        assertTrue(range.getText().toString().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd 00:00").format(midnight.getTime())));
        assertEquals(1, rows(activity));
    }

    @Test
    public void aPeriodOfMoreThan31DaysIsRefused() {
        // The three-month preset spans more than 31 days.
        Activity activity = open("1");
        activity.findViewById(R.id.time_range_text).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioGroup) content.findViewById(R.id.radio_gp)).check(R.id.preset_last_3_months);
        content.findViewById(R.id.tv_range_confirm).performClick();
        // Runs the posted main-thread work so the toast is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Ui.toastShows(activity.getString(R.string.range_too_long)));
        // The request count is still 1, so the refused range sent nothing.
        assertEquals(1, standIn.server.requests("getAssociationLogs").size());
    }

    @Test
    public void aLogsIconOpensItsDetailWithWhatChanged() {
        Activity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView creates its child views only on layout, so it is laid out before
        // getChildAt(0) is used.
        Ui.layOut(list);
        list.getChildAt(0).findViewById(R.id.ivIcon).performClick();

        // The intent the icon click started is built into a real detail activity so that its text
        // fields can be read.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AssociationEventLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(AssociationEventLogDetailActivity.class, detail).setup().get();
        assertEquals("Depot exit alert", ((TextView) shown.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("Van 02 left the fence Depot", ((TextView) shown.findViewById(R.id.tv_trigger_condition)).getText().toString());
        String diff = ((TextView) shown.findViewById(R.id.tv_diff)).getText().toString();
        // The diff is shown as JSON text holding the pair "fence": "Depot"; the whole text is the
        // failure message.
        assertTrue(diff, diff.contains("\"fence\": \"Depot\""));
    }
}
