/*
 * Robolectric tests of AssociationEventListActivity, each run after StandInSession logs the demo
 * user in. open builds the screen and waits until the adapter holds the expected number of items.
 * row lays out the list and finds a row by its event name. Requests are read from the server's
 * log: listRequests gives the getAssociationList calls, whose page, search and state parameters
 * the tests check. event(id) looks up the server's stored copy to confirm updates and deletes.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.widget.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The linked events list as the Mine tab opens it,
 * against the stand-in: search, filter, paging, switching an event on or off, deleting one after
 * the confirm, and the edit, log and add buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationEventListActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        StandInSession.login(standIn.server, "demo", "demo1234");
    }

    private Activity open(int rows) {
        Activity activity = Robolectric.buildActivity(AssociationEventListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssociationEventListActivity.class)).setup().get();
        // Waits for this exact count, so a test that seeds more events must pass the size of the
        // first page.
        Ui.await(() -> rowCount(activity) == rows);
        return activity;
    }

    private static int rowCount(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // -1 stands for "no adapter yet", so waiting for a count of 0 is not satisfied before the
        // list exists.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row showing the event name (the list laid out first). */
    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laying out first gives the RecyclerView child views to search; without it getChildCount
        // can be zero.
        Ui.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_event_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private List<StandInServer.Logged> listRequests() {
        return standIn.server.requests("getAssociationList");
    }

    @Test
    public void listsTheUsersEventsAndSearchesThemByName() {
        Activity activity = open(3);
        StandInServer.Logged first = listRequests().get(0);
        assertEquals("1", first.param("currentPage"));
        assertEquals("20", first.param("pageSize"));
        // The first load asks for page 1 with 20 per page and sends no eventName.
        assertNull(first.param("eventName"));
        View row = row(activity, "Overspeed on the airport route");
        // An event with two triggers shows them on two lines, its linked count is "2", and its
        // switch is off.
        assertEquals("Overspeed\nOff route", ((TextView) row.findViewById(R.id.tv_event_condition)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_linked_number)).getText().toString());
        assertFalse(((SwitchButton) row.findViewById(R.id.sbv_active)).isChecked());
        // The command event's condition line shows its command text.
        assertEquals("RELAY,1#", ((TextView) row(activity, "Cut fuel on command").findViewById(R.id.tv_event_condition)).getText().toString());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("airport");
        Ui.await(() -> rowCount(activity) == 1);
        assertEquals("airport", listRequests().get(listRequests().size() - 1).param("eventName"));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("");
        Ui.await(() -> rowCount(activity) == 3);
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        // Adds 25 copies of the first event with ids 100 to 124 and times one minute apart, making
        // 28 events with the three seeded ones: page 1 shows 20, and page 2 adds the other 8.
        JsonArray events = standIn.server.data("association").getAsJsonArray("events");
        for (int i = 0; i < 25; i++) {
            JsonObject event = events.get(0).getAsJsonObject().deepCopy();
            event.addProperty("id", String.valueOf(100 + i));
            event.addProperty("eventName", "Gate " + i);
            event.addProperty("operationTime", 1790000000000L - i * 60000L);
            events.add(event);
        }
        Activity activity = open(20);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // RefreshState.None means the load-more has ended, so the count of 28 is final and page 2
        // was the last request.
        Ui.await(() -> rowCount(activity) == 28 && refresh.getState() == RefreshState.None);
        assertEquals("2", listRequests().get(listRequests().size() - 1).param("currentPage"));

        refresh.autoRefresh();
        // A pull-to-refresh sends a third request for page 1 and replaces the 28 rows with the
        // first 20.
        Ui.await(() -> listRequests().size() == 3 && rowCount(activity) == 20);
        assertEquals("1", listRequests().get(2).param("currentPage"));
    }

    @Test
    public void theFilterButtonSendsTheChosenState() {
        Activity activity = open(3);
        ((ViewGroup) activity.findViewById(R.id.ll_menu_container)).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(R.id.filter_state_on)).setChecked(true);
        dialog.findViewById(R.id.btn_filter_confirm).performClick();

        Ui.await(() -> rowCount(activity) == 2);
        assertEquals("1", listRequests().get(listRequests().size() - 1).param("state"));
    }

    @Test
    public void switchingAnEventOnSendsItAndShowsItOn() {
        Activity activity = open(3);
        SwitchButton active = row(activity, "Overspeed on the airport route").findViewById(R.id.sbv_active);
        // Switching event 2 on sends updateAssociation with id "2" and active "1". The row is
        // found again afterwards because the list may rebind it.
        active.performClick();

        Ui.await(() -> standIn.server.requests("updateAssociation").size() == 1
                && Ui.toastShows(activity.getString(R.string.open_success)));
        StandInServer.Logged update = standIn.server.requests("updateAssociation").get(0);
        assertEquals("2", update.param("id"));
        assertEquals("1", update.param("active"));
        assertEquals("1", event("2").get("active").getAsString());
        assertTrue(((SwitchButton) row(activity, "Overspeed on the airport route").findViewById(R.id.sbv_active)).isChecked());
    }

    @Test
    public void deletingAnEventAsksFirstThenReloadsTheList() {
        Activity activity = open(3);
        // The delete icon shows a dialog first, and no request goes out until it is confirmed.
        row(activity, "Depot exit alert").findViewById(R.id.iv_delete_item).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(0, standIn.server.requests("deleteAssociation").size());

        ask.findViewById(R.id.notice_sure).performClick();
        Ui.await(() -> standIn.server.requests("deleteAssociation").size() == 1 && rowCount(activity) == 2);
        // Confirming deletes event 1 on the server, and the list reloads to two rows.
        assertEquals("1", standIn.server.requests("deleteAssociation").get(0).param("id"));
        assertNull(event("1"));
    }

    @Test
    public void deletingCanBeCancelled() {
        Activity activity = open(3);
        row(activity, "Depot exit alert").findViewById(R.id.iv_delete_item).performClick();
        // Cancelling sends nothing and keeps all three rows; the idle lets any posted work run
        // before the check.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, standIn.server.requests("deleteAssociation").size());
        assertEquals(3, rowCount(activity));
    }

    @Test
    public void theRowAndTitleButtonsOpenEditLogsAndAdd() {
        Activity activity = open(3);
        row(activity, "Depot exit alert").findViewById(R.id.rl_edit).performClick();
        // getNextStartedActivity takes the oldest started intent, so each click's intent is read
        // right after that click.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociationAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("id"));
        assertTrue(edit.getBooleanExtra("isEdit", false));

        row(activity, "Depot exit alert").findViewById(R.id.rl_history).performClick();
        Intent logs = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociationEventLogListActivity.class.getName(), logs.getComponent().getClassName());
        // The log screen gets the event id under "data", while the edit screen gets it under "id"
        // with isEdit true.
        assertEquals("1", logs.getStringExtra("data"));

        ViewGroup menu = activity.findViewById(R.id.ll_menu_container);
        menu.getChildAt(0).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssociationAddActivity.class.getName(), add.getComponent().getClassName());
        // The add button's intent must not carry isEdit true; a missing extra also passes, since
        // the default is false.
        assertFalse(add.getBooleanExtra("isEdit", false));
    }

    /**
     * Returns the stored event with this id, or null once it has been deleted.
     */
    private JsonObject event(String id) {
        for (com.google.gson.JsonElement e : standIn.server.data("association").getAsJsonArray("events")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
