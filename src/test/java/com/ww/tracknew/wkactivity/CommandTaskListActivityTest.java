/*
 * Drives CommandTaskListActivity and the per-task CommandTaskHistoryActivity, signed in as demo.
 * The list test checks one task row's name, instruction and progress. Tapping that row starts the
 * history screen with the task id, the command name and tab 0. The history test builds that screen
 * with the same extras. Its first request, for the all tab, sends no status, and choosing the
 * finished tab sends status "1" and drops devices not in that state.
 */
package com.ww.tracknew.wkactivity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.rowOf;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The instruction tasks as the Mine tab opens them (no extras), and a task's per-device results
 * by state tab in the screen a task opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandTaskListActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        loginDemo();
    }

    @Test
    public void listsTheTasksAndOpensOnesResults() {
        CommandTaskListActivity activity = Robolectric.buildActivity(CommandTaskListActivity.class).setup().get();
        View page = activity.getWindow().getDecorView();
        View task = rowOf(awaitText(page, "Upload interval"));
        assertNotNull(findText(task, "TIMER,60#"));
        // Progress is the screen's format string filled with 1 and 3; the task has one of three
        // devices done.
        assertNotNull(findText(task, activity.getString(R.string.command_task_progress, 1, 3)));
        assertNotNull(findText(page, "Query position"));

        tap(task);
        Intent opened = started(CommandTaskHistoryActivity.class);
        assertEquals("501", opened.getStringExtra("id"));
        assertEquals("Upload interval", opened.getStringExtra("commandName"));
        // -1 is the default, so a missing "tab" extra fails rather than reading as 0.
        assertEquals(0, opened.getIntExtra("tab", -1));
    }

    @Test
    public void resultsOfATaskByState() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommandTaskHistoryActivity.class);
        intent.putExtra("tab", 0);
        intent.putExtra("id", "501");
        intent.putExtra("commandName", "Upload interval");
        CommandTaskHistoryActivity activity = Robolectric.buildActivity(CommandTaskHistoryActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();

        awaitText(page, "868120300000025");
        // The header is the send_command label, then ": " and the command name.
        assertNotNull(findText(page, string(R.string.send_command) + ": Upload interval"));
        assertNotNull(findText(page, "868120300000017"));
        assertNotNull(findText(page, "868120300000033"));
        // The all tab's first request has no status, and it passes the task id as "taskDetailId".
        assertNull("all tab: the first request has no state", standIn.server.requests("rest/instructTask/deviceHistory").get(0).param("status"));
        assertEquals("501", standIn.server.requests("rest/instructTask/deviceHistory").get(0).param("taskDetailId"));

        RadioGroup tabs = activity.findViewById(R.id.status_group);
        tap(tabs.findViewById(R.id.rbFinish));
        // Waits for the second request and for device ...025 to vanish, because the rows are
        // replaced only after the response.
        StandIn.await(() -> standIn.server.requests("rest/instructTask/deviceHistory").size() == 2
                && findText(layout(page), "868120300000025") == null);
        // The finished tab sends status "1", and its rows show the replied label.
        assertEquals("1", standIn.server.requests("rest/instructTask/deviceHistory").get(1).param("status"));
        assertNotNull(findText(page, string(R.string.instruction_status_replied)));
        assertNotNull(findText(page, "868120300000017"));
    }
}
