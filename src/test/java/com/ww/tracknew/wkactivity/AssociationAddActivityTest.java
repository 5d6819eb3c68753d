/*
 * Robolectric tests of AssociationAddActivity, each run after StandInSession logs the demo user
 * in. The screen opens in add mode from a plain intent, or in edit mode with id "2" and isEdit
 * true. Picker screens are mostly not run; their answers are built by hand and delivered with
 * receiveResult, carrying the tag the row sent so the activity can find that row. A save is
 * checked twice: the saveAssociation request body parsed as JSON, and the server's "association"
 * data afterwards. Trigger rows are the children of the layout_triggers LinearLayout.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.appcore.bean.AssociationFenceRouteBean;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a linked event from the list's add button and editing one from its row, against
 * the stand-in; and the trigger rows' rules (the last row stays, five rows at most).
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationAddActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        StandInSession.login(standIn.server, "demo", "demo1234");
    }

    /**
     * An intent with no "id" or "isEdit" extras opens the screen in add mode, and the save then
     * sends no id.
     */
    private static Activity openAdd() {
        return Robolectric.buildActivity(AssociationAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssociationAddActivity.class)).setup().get();
    }

    /**
     * Each child of this layout is one trigger row, so its child count is the number of rows.
     */
    private static LinearLayout rows(Activity activity) {
        return activity.findViewById(R.id.layout_triggers);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row's part that opens a picker and returns the screen it started. */
    private static Intent tapPicker(Activity activity, View row, int id) {
        row.findViewById(id).performClick();
        // Idling first lets a start posted by the click reach the shadow's list of started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        return started;
    }

    @Test
    public void addsAnEventWithAFenceTrigger() {
        Activity activity = openAdd();
        // A fresh add screen starts with one empty trigger row.
        assertEquals(1, rows(activity).getChildCount());
        View row = rows(activity).getChildAt(0);

        // No name: refused.
        activity.findViewById(R.id.btn_save).performClick();
        // Saving is refused with a toast while the event name is empty; the trigger type is
        // checked only after a name is present.
        assertTrue(Ui.toastShows(activity.getString(R.string.association_name_empty)));
        ((EditText) activity.findViewById(R.id.et_event_name)).setText("Harbour watch");
        // A name but no trigger type: refused.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(Ui.toastShows(activity.getString(R.string.association_trigger_empty)));

        // The type: the type screen gets the row's tag and answers with it.
        Intent typeScreen = tapPicker(activity, row, R.id.association_row_type);
        assertEquals(AssociationEventTypeSelectActivity.class.getName(), typeScreen.getComponent().getClassName());
        // The tag is made by the activity for this row, and every picker answer must echo it so
        // the result reaches the same row.
        String tag = typeScreen.getStringExtra("tag");
        assertNotNull(tag);
        shadowOf(activity).receiveResult(typeScreen, Activity.RESULT_OK,
                new Intent().putExtra("tag", tag).putExtra("typeId", "16").putExtra("typeName", "Fence in"));
        assertEquals("Fence in", text(row, R.id.content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.association_row_fence).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.association_row_scope).getVisibility());
        assertEquals(activity.getString(R.string.association_fence), text(row, R.id.association_row_fence_label));

        // The fences: the pick screen gets the row's label, tag and picks, and answers with the list.
        Intent fenceScreen = tapPicker(activity, row, R.id.association_row_fence);
        assertEquals(AssociationEventFenceRouteSelectActivity.class.getName(), fenceScreen.getComponent().getClassName());
        assertEquals(tag, fenceScreen.getStringExtra("tag"));
        assertEquals(activity.getString(R.string.association_fence), fenceScreen.getStringExtra("title"));
        // No fences are picked yet, so the picker gets an empty checkedIds string and isFence
        // true.
        assertEquals("", fenceScreen.getStringExtra("checkedIds"));
        assertTrue(fenceScreen.getBooleanExtra("isFence", false));
        ArrayList<AssociationFenceRouteBean> picked = new ArrayList<>();
        // Picks travel as a parcelable list under "checkList"; one fence with id "12" makes the
        // row's count read "1".
        picked.add(new AssociationFenceRouteBean("12", "Harbour"));
        shadowOf(activity).receiveResult(fenceScreen, Activity.RESULT_OK,
                new Intent().putExtra("tag", tag).putParcelableArrayListExtra("checkList", picked));
        assertEquals("1", text(row, R.id.association_row_fence_count));

        activity.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous; the screen finishes with RESULT_OK only after the server
        // answers.
        StandIn.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject sent = JsonParser.parseString(standIn.server.requests("saveAssociation").get(0).body).getAsJsonObject();
        // In add mode the body has no "id". conditionType is sent as the string "1", and the
        // trigger's type id "16" arrives as the number 16.
        assertFalse(sent.has("id"));
        assertEquals("Harbour watch", sent.get("eventName").getAsString());
        assertEquals("1", sent.get("conditionType").getAsString());
        JsonObject trigger = sent.getAsJsonArray("triggerConditions").get(0).getAsJsonObject();
        assertEquals(16, trigger.get("alarmTypeId").getAsInt());
        assertEquals("12", trigger.getAsJsonArray("fenceRoutes").get(0).getAsJsonObject().get("id").getAsString());
        // The stored event is active ("1") after an add.
        JsonObject saved = find(standIn.server.data("association").getAsJsonArray("events"), "Harbour watch");
        assertNotNull(saved);
        assertEquals("1", saved.get("active").getAsString());
    }

    @Test
    public void theTypeScreenAnswersWithTheRowsTag() {
        Activity activity = openAdd();
        Intent typeScreen = tapPicker(activity, rows(activity).getChildAt(0), R.id.association_row_type);
        // Here the real type screen runs from the intent the row started, so the tag round trip is
        // checked end to end.
        Activity types = Robolectric.buildActivity(AssociationEventTypeSelectActivity.class, typeScreen).setup().get();
        RecyclerView list = types.findViewById(R.id.recycler_view);
        // The list shows an empty view until the types come: wait for a type row.
        Ui.await(() -> Ui.rowWith(list, R.id.layout_item) != null);
        // Tapping the first type row finishes the type screen at once with the row's tag, a typeId
        // and a typeName.
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();

        assertTrue(types.isFinishing());
        Intent answer = shadowOf(types).getResultIntent();
        assertEquals(typeScreen.getStringExtra("tag"), answer.getStringExtra("tag"));
        assertNotNull(answer.getStringExtra("typeId"));
        assertNotNull(answer.getStringExtra("typeName"));
    }

    @Test
    public void editsAnEventFromItsRow() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AssociationAddActivity.class)
                .putExtra("id", "2").putExtra("isEdit", true);
        Activity activity = Robolectric.buildActivity(AssociationAddActivity.class, edit).setup().get();
        // In edit mode event 2 loads asynchronously, so the test waits for its two trigger rows
        // before reading them.
        StandIn.await(() -> rows(activity).getChildCount() == 2);
        assertEquals("Overspeed on the airport route", ((EditText) activity.findViewById(R.id.et_event_name)).getText().toString());
        View first = rows(activity).getChildAt(0);
        assertEquals("Overspeed", text(first, R.id.content));
        assertEquals(activity.getString(R.string.association_scope_on_route), text(first, R.id.association_row_scope_text));
        assertEquals(activity.getString(R.string.association_route), text(first, R.id.association_row_fence_label));
        // The first row of event 2 is Overspeed scoped on a route, with one route picked.
        assertEquals("1", text(first, R.id.association_row_fence_count));

        ((EditText) activity.findViewById(R.id.et_event_name)).setText("Airport overspeed");
        // Removing the second row leaves one trigger, so the saved event keeps only the Overspeed
        // trigger with scopeId "4".
        rows(activity).getChildAt(1).findViewById(R.id.association_row_delete).performClick();
        assertEquals(1, rows(activity).getChildCount());
        activity.findViewById(R.id.btn_save).performClick();

        StandIn.await(() -> activity.isFinishing());
        JsonObject sent = JsonParser.parseString(standIn.server.requests("saveAssociation").get(0).body).getAsJsonObject();
        // In edit mode the body carries id "2", and the server updates that event under its new
        // name.
        assertEquals("2", sent.get("id").getAsString());
        JsonObject saved = find(standIn.server.data("association").getAsJsonArray("events"), "Airport overspeed");
        assertEquals("2", saved.get("id").getAsString());
        assertEquals(1, saved.getAsJsonArray("triggerConditions").size());
        assertEquals("4", saved.getAsJsonArray("triggerConditions").get(0).getAsJsonObject().get("scopeId").getAsString());
    }

    @Test
    public void aScopeOfAnotherKindDropsTheRowsRoutes() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AssociationAddActivity.class)
                .putExtra("id", "2").putExtra("isEdit", true);
        Activity activity = Robolectric.buildActivity(AssociationAddActivity.class, edit).setup().get();
        StandIn.await(() -> rows(activity).getChildCount() == 2);
        View first = rows(activity).getChildAt(0);

        // Clicking the scope opens a dialog listing four scopes. The loop finds the in-fence scope
        // by its text; if it is not found, inFence stays -1.
        first.findViewById(R.id.association_row_scope).performClick();
        android.app.Dialog scopes = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = scopes.findViewById(R.id.list_search_list);
        assertEquals(4, list.getAdapter().getCount());
        int inFence = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (activity.getString(R.string.association_scope_in_fence).equals(list.getAdapter().getItem(i).toString())) {
                inFence = i;
            }
        }
        // Choosing the in-fence scope on a route-scoped row relabels its picker to fences and
        // clears the count to empty text, dropping the picked route.
        list.performItemClick(null, inFence, inFence);

        assertEquals(activity.getString(R.string.association_scope_in_fence), text(first, R.id.association_row_scope_text));
        assertEquals(activity.getString(R.string.association_fence), text(first, R.id.association_row_fence_label));
        assertEquals("", text(first, R.id.association_row_fence_count));
    }

    @Test
    public void theLastRowCannotBeRemoved() {
        Activity activity = openAdd();
        View only = rows(activity).getChildAt(0);
        // With one row the delete button is GONE. performClick still reaches any listener, so the
        // unchanged count shows the activity itself refuses to drop the last row.
        assertEquals(View.GONE, only.findViewById(R.id.association_row_delete).getVisibility());
        only.findViewById(R.id.association_row_delete).performClick();
        assertEquals(1, rows(activity).getChildCount());

        View add = activity.findViewById(R.id.tv_add_trigger);
        add.performClick();
        assertEquals(2, rows(activity).getChildCount());
        // A second row makes the first row's delete button visible.
        assertEquals(View.VISIBLE, only.findViewById(R.id.association_row_delete).getVisibility());
        only.findViewById(R.id.association_row_delete).performClick();
        assertEquals(1, rows(activity).getChildCount());
        // After the deletion the one remaining row hides its delete button again.
        assertEquals(View.GONE, rows(activity).getChildAt(0).findViewById(R.id.association_row_delete).getVisibility());
    }

    @Test
    public void fiveRowsAtMost() {
        Activity activity = openAdd();
        View add = activity.findViewById(R.id.tv_add_trigger);
        // Six clicks on one starting row would make seven rows without a cap; the count stays at
        // five and the add button turns disabled.
        for (int i = 0; i < 6; i++) {
            add.performClick();
        }
        assertEquals(5, rows(activity).getChildCount());
        assertFalse(add.isEnabled());

        // Deleting the fifth row brings the count to four and enables the add button again.
        rows(activity).getChildAt(4).findViewById(R.id.association_row_delete).performClick();
        assertEquals(4, rows(activity).getChildCount());
        assertTrue(add.isEnabled());
    }

    /**
     * Returns the first event with the given name, or null if none matches; an event without an
     * "eventName" would throw here.
     */
    private static JsonObject find(JsonArray events, String name) {
        for (JsonElement e : events) {
            if (name.equals(e.getAsJsonObject().get("eventName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
