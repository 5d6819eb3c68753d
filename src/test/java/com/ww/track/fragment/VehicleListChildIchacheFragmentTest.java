/*
 * Tests the grouped device page that VehicleListParentFragment hosts under PAGE_GROUP, with
 * account demo on the StandIn rule's server. show() waits for two group entries and the All(6)
 * label. The tests then check the status counts, expanding a group, opening a device, the expired
 * tab and search. Opening a device is seen through the IEvent it posts and the activity it starts.
 */
package com.ww.track.fragment;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentActivity;

import com.ww.appcore.bean.IEvent;
import com.ww.track.Accounts;
import com.ww.track.Rows;
import com.ww.track.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The grouped device list against the stand-in: the groups of account demo with the
 * status counts, expanding a group, the expired tab with its sort bar, opening a device (the map
 * event and the device screen) or one that needs paying (a notice), and search.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleListChildIchacheFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Records each IEvent the page posts. Tests check the count to show that a blocked device
     * posts nothing.
     */
    private final List<IEvent> opened = new ArrayList<>();

    @Subscribe
    public void onEvent(IEvent event) {
        opened.add(event);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // Sticky events stay on the bus after unregistering. Clearing them keeps one test's sticky
        // post from reaching the next test's subscriber.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private VehicleListChildIchacheFragment show() {
        Accounts.login("demo", "demo1234");
        EventBus.getDefault().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleListParentFragment tab = VehicleListParentFragment.newInstance(VehicleListParentFragment.PAGE_GROUP);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        VehicleListChildIchacheFragment page = (VehicleListChildIchacheFragment) tab.child;
        // At first the data holds only the two group entries, and the status counts load with
        // them.
        StandIn.await(() -> page.data.size() == 2 && page.modeAll.getText().toString().equals("All(6)"));
        return page;
    }

    @Test
    public void browsesTheGroupsByStatus() {
        VehicleListChildIchacheFragment page = show();
        assertEquals("Online(4)", page.modeOnline.getText().toString());
        assertEquals("Expired(1)", page.modeExpired.getText().toString());

        Rows.tap(page.recyclerView, "Trucks");
        // Tapping the Trucks group expands it, so the adapter grows to 5 items.
        assertEquals(5, page.adapter.getItemCount());
        Rows.tap(page.recyclerView, "Truck 01");
        // Tapping a device posts exactly one IEvent of type 1, whose data map carries the device's
        // imei and lat. It also starts DeviceDetailActivity for that IMEI.
        assertEquals(1, opened.size());
        assertEquals(1, opened.get(0).getType());
        assertEquals("868120300000017", opened.get(0).getData().get("imei"));
        assertEquals("22.5431", opened.get(0).getData().get("lat"));
        android.content.Intent started = org.robolectric.Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(com.ww.track.activity.DeviceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("868120300000017", started.getStringExtra("imei"));

        page.modeExpired.performClick();
        // The expired tab shows the sort-by-time bar and lists 2 items.
        assertEquals(View.VISIBLE, page.sortTime.getVisibility());
        assertEquals(2, page.adapter.getItemCount());
        Rows.tap(page.recyclerView, "Vans");
        Rows.tap(page.recyclerView, "Cab camera");
        // Cab camera needs paying, so tapping it shows the app_need_pay toast instead of opening
        // it. opened stays at 1.
        assertTrue(VehicleListParentFragmentTest.toastShows(page.getString(com.ww.track.R.string.app_need_pay)));
        assertEquals(1, opened.size());
    }

    @Test
    public void searchesTheGroups() {
        VehicleListChildIchacheFragment page = show();

        page.searchEdit.setText("van");
        page.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search results list devices directly, so the wait checks that the first entry has
        // the device type, not just that there are 2 entries.
        StandIn.await(() -> page.data.size() == 2
                && page.data.get(0).getType() == com.ww.appcore.bean.GroupDataBean.Companion.getTYPE_DEVICE());
        Rows.showing(page.recyclerView, "Van 02");
        // The newest searchDeviceList request carried the typed keyword.
        assertEquals("van", standIn.server.requests("searchDeviceList").get(standIn.server.requests("searchDeviceList").size() - 1).param("keyword"));

        page.searchEdit.setText("no such van");
        page.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match empties the data, and the All label drops to 0.
        StandIn.await(() -> page.data.isEmpty() && page.modeAll.getText().toString().equals("All(0)"));
    }
}
