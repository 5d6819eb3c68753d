/*
 * Robolectric tests of AssociationEventFenceRouteSelectActivity opened with the extras an
 * add-screen row sends: tag "row-7", title "Fences", the given checkedIds, isFence true and type
 * "17". open waits for four list items and then sizes the RecyclerView so its rows exist as
 * children for tapRow to find by name. Confirming returns the picks with the row tag; the back
 * button finishes directly or asks first, depending on whether the selection changed.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the fences or routes of a trigger row, opened with the extras the add screen's row
 * sends; leaving with a changed selection asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class AssociationEventFenceRouteSelectActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        StandInSession.login(standIn.server, "demo", "demo1234");
    }

    private Activity open(String checkedIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationEventFenceRouteSelectActivity.class)
                .putExtra("tag", "row-7")
                .putExtra("title", "Fences")
                .putExtra("checkedIds", checkedIds)
                .putExtra("isFence", true)
                .putExtra("type", "17");
        ActivityController<AssociationEventFenceRouteSelectActivity> controller =
                Robolectric.buildActivity(AssociationEventFenceRouteSelectActivity.class, intent).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter fills asynchronously. Without the measure and layout that follow, the
        // RecyclerView would have no child views for tapRow to search.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void tapRow(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.itemAttendantSiteBindListNameText);
            // contentEquals compares the name against the TextView's CharSequence without
            // converting it to a String.
            if (name.contentEquals(text.getText())) {
                // The click goes to the row's root view, and the looper is idled so the tick state
                // updates before the next step.
                row.findViewById(R.id.itemAttendantSiteBindListRoot).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void listsTheRoutesWithTheCheckedOnesTickedAndReturnsTheNewPickWithTheRowTag() {
        // checkedIds "11" ticks the item with id 11 on opening.
        Activity activity = open("11");
        // With these extras the list comes from a single getRouteList request, and the title shows
        // the "title" extra.
        assertEquals(1, standIn.server.requests("getRouteList").size());
        assertEquals("Fences", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        tapRow(activity, "Airport run");
        activity.findViewById(R.id.tv_right_action).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("row-7", result.getStringExtra("tag"));
        ArrayList<AssociationFenceRouteBean> picked = result.getParcelableArrayListExtra("checkList");
        // The result keeps the pre-ticked id 11 first, then the newly tapped "Airport run", whose
        // id is 21.
        assertEquals(2, picked.size());
        assertEquals("11", picked.get(0).getId());
        assertEquals("21", picked.get(1).getId());
    }

    @Test
    public void aSearchKeepsTheRoutesTappedBeforeIt() {
        Activity activity = open("11");
        tapRow(activity, "Airport run");
        ((TextView) activity.findViewById(R.id.search_edit)).setText("Ring");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_right_action).performClick();

        ArrayList<AssociationFenceRouteBean> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("checkList");
        assertEquals(2, picked.size());
        assertEquals("21", picked.get(1).getId());
    }

    @Test
    public void leavingWithAChangedSelectionAsksAndCancelLeavesWithoutAResult() {
        Activity activity = open("11");
        // Tapping "Depot" changes the selection from the one given in checkedIds.
        tapRow(activity, "Depot");

        activity.findViewById(R.id.ll_back_container).performClick();
        // With a changed selection, back shows a dialog instead of finishing.
        assertFalse(activity.isFinishing());
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());

        ask.findViewById(R.id.notice_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel in that dialog finishes the screen with RESULT_CANCELED, so the add screen's row
        // keeps its old picks.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void leavingUnchangedDoesNotAsk() {
        Activity activity = open("11");
        // With the selection unchanged, back finishes at once without a dialog.
        activity.findViewById(R.id.ll_back_container).performClick();
        assertTrue(activity.isFinishing());
    }
}
