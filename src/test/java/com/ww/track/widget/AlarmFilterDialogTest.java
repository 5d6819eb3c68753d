/*
 * Logs the demo account in with AuthManager, then opens the alarm filter through
 * AlarmFilterDialogHelper.showDialog(1002) on a bare Activity. The test checks the dialog's rows
 * and the type reported to the listener. It also checks the choice kept by getSelectedAlarmId
 * under the same key, which the reopened dialog then marks as checked.
 */
package com.ww.track.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.utils.AlarmFilterDialogHelper;
import com.ww.track.utils.AuthManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm-type filter of the statistics page, as its alarm-setting button opens it
 * (AlarmFilterDialogHelper.showDialog(1002)): the account's types with the current choice marked;
 * a pick is kept for the page and reported so the page reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFilterDialogTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Runs 100 ms of looper time so the dialog's list can fill, then measures and lays out the
     * RecyclerView at 480x2000 so view holders exist for the positions asked for.
     */
    private static CheckedTextView row(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = Screens.showingDialog().findViewById(R.id.rv_alarm_filter);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickingATypeFiltersThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        // Waits for the login callback so the account's alarm types exist before the dialog loads
        // them.
        AuthManager.login(page, "demo", "demo1234", bean -> done.set(true));
        StandIn.await(done::get);
        List<String> reported = new ArrayList<>();
        AlarmFilterDialogHelper helper = new AlarmFilterDialogHelper(page);
        helper.setOnFilterChangedListener(reported::add);

        helper.showDialog(1002);
        StandIn.await(() -> Screens.showingDialog() instanceof AlarmFilterDialog);
        assertEquals("All alarms", row(0).getText().toString());
        assertTrue(row(0).isChecked());
        assertEquals("Overspeed", row(4).getText().toString());
        // Picking Overspeed at row 4 closes the dialog and reports its id 12 once; the helper
        // keeps 12 under key 1002, so the reopened dialog checks row 4 instead of All alarms.
        row(4).performClick();

        assertFalse(Screens.showingDialog() instanceof AlarmFilterDialog);
        assertEquals("[12]", reported.toString());
        assertEquals("12", AlarmFilterDialogHelper.getSelectedAlarmId(1002));

        helper.showDialog(1002);
        StandIn.await(() -> Screens.showingDialog() instanceof AlarmFilterDialog);
        assertTrue(row(4).isChecked());
        assertFalse(row(0).isChecked());
    }
}
