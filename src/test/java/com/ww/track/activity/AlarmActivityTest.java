/*
 * Tests AlarmActivity paging against the StandIn server. Before each test it logs in, posts a
 * sticky type-25 IEvent with the device's imei and name, and builds the activity, which takes that
 * event as its input. Afterwards the sticky events are removed so they do not carry into later
 * tests. Each test waits on the adapter's count, which grows by the server's pages of 20, before
 * it touches any rows.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.appcore.bean.IEvent;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device's alarms, opened from the device page (event 25): the paged list and opening an
 * alarm, against the stand-in's alarms of Truck 01 (23 alarms, one without a position).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /**
     * Starts a new server before each test and points the app's host at it.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private AlarmActivity activity;

    @Before
    public void openFromDevicePage() {
        AlarmLogin.as("demo", "demo1234");
        Map<String, String> map = new HashMap<>();
        map.put("imei", "868120300000017");
        map.put("gpsDevName", "Truck 01");
        // The event is sticky and posted before the build, so the activity still receives it when
        // it registers.
        EventBus.getDefault().postSticky(new IEvent(25, map));
        activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
    }

    @After
    public void clearEvents() {
        // EventBus's default instance outlives a single test, so leftover sticky events would feed
        // the next test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The list inside the refreshing view, laid out (the frames the main looper has due run). */
    private RecyclerView list() {
        // With the main looper paused, advancing its clock by 100 ms runs the due layout frames,
        // so rows exist for the lookups that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // This relies on the refreshing view's structure: child 1 is a body group, and that
        // group's child 0 is the list.
        ViewGroup body = (ViewGroup) activity.mRecyclerView.getChildAt(1);
        return (RecyclerView) body.getChildAt(0);
    }

    @Test
    public void listsTheDevicesAlarmsAndLoadsTheNextPage() {
        // 20 is the first page's size, which the request below is also expected to carry.
        StandIn.await(() -> activity.adapter.getItemCount() == 20);
        assertTrue(Screens.visibleTexts(activity.mToolbar).contains("Truck 01"));
        StandInServer.Logged first = standIn.server.requests("getAlarmList").get(0);
        assertEquals("868120300000017", first.param("imei"));
        assertEquals("1", first.param("currentPage"));
        assertEquals("20", first.param("pageSize"));

        // Scrolling far past the end reaches the last row and triggers the next page. The server's
        // 23 alarms give 20 plus 3.
        list().scrollBy(0, 100000);
        StandIn.await(() -> activity.adapter.getItemCount() == 23);
        assertEquals("2", standIn.server.requests("getAlarmList").get(1).param("currentPage"));
        // The list's texts are read again after the second page has arrived.
        List<String> texts = Screens.visibleTexts(list());
        assertTrue(texts.toString(), texts.contains("Truck 01"));
    }

    @Test
    public void tappingAnAlarmOpensItsDetail() {
        StandIn.await(() -> activity.adapter.getItemCount() == 20);
        // Position 0 is alarm 7001, the first one the server returns.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());
        // The tap leaves a sticky type-24 event with the alarm's id, device name and alarm type
        // for the detail screen to read.
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(24, event.getType());
        assertEquals("7001", event.getString("deviceAlarmId"));
        assertEquals("Truck 01", event.getString("devName"));
        assertEquals(1, event.getInt("devAlarmType"));
    }

    @Test
    public void anAlarmWithoutPositionShowsTheNoAddressToast() {
        StandIn.await(() -> activity.adapter.getItemCount() == 20);
        // The third alarm (7003) has no position.
        View row = list().findViewHolderForAdapterPosition(2).itemView;
        row.performClick();

        assertTrue(AlarmLogin.latestToastShows(activity.getString(R.string.addr_null)));
        // No detail screen is started for an alarm without a position.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
