/*
 * Opens the statistics screen signed in as the demo account and reads the tile grids through their
 * adapters. It then checks three things: the counts shown, that tapping an alarm tile posts event
 * 34 with a type id, and that the alarm-type filter dialog sends a second getHomeStatistics
 * request that narrows the alarm grid. The test object itself subscribes to EventBus, but only
 * during the tap test.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.Shown;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;
import com.ww.track.widget.AlarmFilterDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fleet statistics screen, its alarm-type filter and its jump to the alarms of one type. */
@RunWith(RobolectricTestRunner.class)
public class OverviewActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Filled by onEvent while the test is registered with EventBus.
     */
    private final List<IEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(IEvent event) {
        events.add(event);
    }

    private static String text(OverviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cell texts of a grid, in order. */
    private static List<String> cells(GridView grid) {
        // Each cell comes from the adapter's getView with no recycled view and is read as
        // "name=count". For example, a Wired tile with count 4 gives "Wired=4", in adapter
        // position order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            texts.add(((TextView) cell.findViewById(R.id.tv_statistics_name)).getText() + "="
                    + ((TextView) cell.findViewById(R.id.tv_statistics_count)).getText());
        }
        return texts;
    }

    /**
     * Waits only until the alarm grid (gv) has its adapter; the other grids are read without a
     * wait of their own.
     */
    private OverviewActivity openLoaded() {
        SignedIn.asDemo();
        OverviewActivity activity = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        StandIn.await(() -> ((GridView) activity.findViewById(R.id.gv)).getAdapter() != null);
        return activity;
    }

    @Test
    public void showsTheAccountsStatistics() {
        OverviewActivity activity = openLoaded();

        assertEquals("6", text(activity, R.id.tv_device_all));
        assertEquals("2", text(activity, R.id.tv_device_all_org));
        assertEquals("0", text(activity, R.id.home_idl_sum));
        assertEquals(Arrays.asList("Wired=4", "Wireless=2"), cells(activity.findViewById(R.id.gv1)));
        assertEquals(Arrays.asList("Static=2", "Sleeping=1", "Moving=2"), cells(activity.findViewById(R.id.gv3)));
        List<String> offline = cells(activity.findViewById(R.id.gv2));
        assertEquals(3, offline.size());
        // Only the first offline bucket's label is checked; its count is left open.
        assertTrue(offline.get(0).startsWith("<1D="));
        assertEquals(Arrays.asList("SOS=3", "Power cut=2", "Vibration=2", "Overspeed=4", "Fence in=3", "Fence out=3",
                "Collision=2", "Refuel=3", "Oil drop=2"), cells(activity.findViewById(R.id.gv)));
        assertTrue(Screens.visibleTexts(activity.findViewById(R.id.toolbar)).contains(activity.getString(R.string.txt_home)));
    }

    @Test
    public void tappingAnAlarmTileAsksForThatTypesAlarmsAndCloses() {
        OverviewActivity activity = openLoaded();
        // Registered after loading, so only events from the tap below are collected.
        EventBus.getDefault().register(this);
        GridView alarms = activity.findViewById(R.id.gv);

        // Position 5 is the sixth tile, "Fence out" in the order checked above. Its event is
        // expected to carry alarmId "17".
        alarms.performItemClick(null, 5, 5);

        // Unregistered before the asserts, so a failing assert cannot leave the test subscribed.
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertEquals(34, events.get(0).getType());
        assertEquals("17", events.get(0).getString("alarmId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlarmFilterCountsOnlyTheChosenType() {
        OverviewActivity activity = openLoaded();
        activity.findViewById(R.id.alarm_setting).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlarmFilterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlarmFilterDialog filter = (AlarmFilterDialog) ShadowDialog.getLatestDialog();

        // Choosing row 4 triggers a second statistics request with alarmTypeIds "12". The grid is
        // left with just Overspeed=4.
        Shown.row(filter.mRecyclerView, 4).performClick();

        // The count is 2 because loading the screen already made the first request.
        StandIn.await(() -> standIn.server.requests("getHomeStatistics").size() == 2
                && cells(activity.findViewById(R.id.gv)).size() == 1);
        assertEquals("12", standIn.server.requests("getHomeStatistics").get(1).param("alarmTypeIds"));
        assertEquals(Arrays.asList("Overspeed=4"), cells(activity.findViewById(R.id.gv)));
        // The device total stays 6, because the filter narrows only the alarm tiles.
        assertEquals("6", text(activity, R.id.tv_device_all));
    }

    @Test
    public void aChosenTypeWithoutAlarmsEmptiesTheAlarmTiles() {
        // Adds alarm type 9, which has no alarms. Row 10 of the filter is expected to select it,
        // as the request's alarmTypeIds "9" confirms.
        standIn.server.data("alarm").getAsJsonArray("alarmTypes")
                .add(JsonParser.parseString("{\"alarmTypeId\":9,\"name\":\"Low battery\"}"));
        OverviewActivity activity = openLoaded();
        activity.findViewById(R.id.alarm_setting).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlarmFilterDialog
                && ShadowDialog.getLatestDialog().isShowing());

        Shown.row(((AlarmFilterDialog) ShadowDialog.getLatestDialog()).mRecyclerView, 10).performClick();

        StandIn.await(() -> standIn.server.requests("getHomeStatistics").size() == 2
                && cells(activity.findViewById(R.id.gv)).isEmpty());
        assertEquals("9", standIn.server.requests("getHomeStatistics").get(1).param("alarmTypeIds"));
    }
}
