/*
 * Runs ReportFormsActivity under Robolectric against the StandIn server, after StandInSession logs
 * the app's session in so the screen's requests carry it. The test reads the logged getReportForms
 * calls in order: the opening one must carry this month's start and no type. It then drives the
 * filter dialog: the Today preset, a type picked on ReportTypeSelectActivity whose result it
 * routes back by hand, and confirm. The second call must carry today's start and the picked type,
 * and the list must show one row.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.replayinfolibrary.widget.QuicklyTimeSelectButtonView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report screen as the Mine tab opens it: this month's report first, then the period
 * presets and a report type picked on the type screen of its filter dialog, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFormsActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() throws Exception {
        // Logging in before the activity is built means its very first report request already goes
        // out with the session cookie.
        StandInSession.login(standIn.server, "demo", "demo1234");
    }

    private List<StandInServer.Logged> reports() {
        // The calls the server logged for this endpoint, in the order they arrived; the test
        // counts them to tell when a new request has gone out.
        return standIn.server.requests("getReportForms");
    }

    private static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter count is used because an unlaid-out RecyclerView has no child views; this
        // expects the adapter to be set by the time it is polled.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsThisMonthThenRunsAPresetAndAType() {
        Activity activity = Robolectric.buildActivity(ReportFormsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportFormsActivity.class)).setup().get();
        // Waiting for exactly one request and a filled list makes sure the opening load has
        // finished before its parameters are read.
        StandIn.await(() -> reports().size() == 1 && rows(activity) > 0);
        StandInServer.Logged first = reports().get(0);
        // The expected start is the first element of range(THIS_MONTH) as a string, so it matches
        // the preset the screen opens with.
        assertEquals(String.valueOf(QuicklyTimeSelectButtonView.range(QuicklyTimeSelectButtonView.THIS_MONTH)[0]), first.param("startTime"));
        assertNull(first.param("typeId"));

        // The filter: the "Today" preset, then a type from the type screen.
        activity.findViewById(R.id.tv_report_period).performClick();
        // Tapping the period label opens the filter as a Dialog, and getLatestDialog is how the
        // test gets hold of it.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        ((ViewGroup) filter.findViewById(R.id.quick_time_buttons)).getChildAt(QuicklyTimeSelectButtonView.TODAY).performClick();
        filter.findViewById(R.id.layout_report_type).performClick();
        // The type screen is started for a result, so the test takes the intent and builds that
        // activity itself.
        Intent typeScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReportTypeSelectActivity.class.getName(), typeScreen.getComponent().getClassName());
        Activity types = Robolectric.buildActivity(ReportTypeSelectActivity.class, typeScreen).setup().get();
        rowOf(awaitText(types.findViewById(R.id.recycler_view), "Overspeed")).performClick();
        assertTrue(types.isFinishing());
        // Robolectric does not deliver the result by itself; receiveResult hands the type screen's
        // code and intent to the report screen, which updates the dialog that is still open.
        shadowOf(activity).receiveResult(typeScreen, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Overspeed", ((TextView) filter.findViewById(R.id.tv_report_type)).getText().toString());
        filter.findViewById(R.id.btn_filter_confirm).performClick();

        // Confirming must send exactly one more request.
        StandIn.await(() -> reports().size() == 2);
        StandInServer.Logged second = reports().get(1);
        assertEquals(String.valueOf(QuicklyTimeSelectButtonView.range(QuicklyTimeSelectButtonView.TODAY)[0]), second.param("startTime"));
        assertEquals("12", second.param("typeId"));
        StandIn.await(() -> rows(activity) == 1);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Laying the list out creates its row views, so getChildAt(0) is not null.
        Ui.layOut(list);
        assertEquals("Truck 01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_report_device)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_report_period)).getText().toString().endsWith("Overspeed"));
    }
}
