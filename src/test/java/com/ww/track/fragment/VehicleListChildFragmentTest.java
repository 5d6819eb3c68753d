/*
 * Tests the status page that VehicleListParentFragment hosts as its child, against the StandIn
 * rule's server. show() logs in, registers for EventMessages, hosts the parent in a bare
 * FragmentActivity and waits until the child's adapter holds the first page. The tests tap the
 * status tabs, scroll, search and tap rows. They check adapter counts, tab labels, posted events,
 * started activities and the parameters of the newest logged request to a server path. One test
 * logs in with a device instead of an account and checks that its single device is listed.
 */
package com.ww.track.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.StandIn;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.utils.AuthManager;
import com.ww.standin.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import event.EventMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status device list (the older device-list page, fed by its parent with the account) against
 * the stand-in: status tabs with counts, paged; search, also one that finds
 * nothing; and opening a device on the map, or a dormant one in its settings).
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleListChildFragmentTest {

    /**
     * Supplies the server whose logged requests last() reads.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final List<EventMessage<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Keeps the default bus from delivering later tests' events to this instance.
        EventBus.getDefault().unregister(this);
    }

    private VehicleListChildFragment show(String user, String password, int firstPage) {
        Accounts.login(user, password);
        EventBus.getDefault().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleListParentFragment tab = VehicleListParentFragment.newInstance(VehicleListParentFragment.PAGE_STATUS);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        VehicleListChildFragment page = (VehicleListChildFragment) tab.child;
        // mAdapter stays null until the first load, so the null check comes before the count
        // check.
        StandIn.await(() -> page.mAdapter != null && page.mAdapter.getItemCount() == firstPage);
        return page;
    }

    private static RecyclerView list(VehicleListChildFragment page) {
        // Rows.listIn returns the RecyclerView found inside mRecyclerView, the view that tests
        // measure, scroll and tap rows in.
        return Rows.listIn(page.mRecyclerView);
    }

    private StandInServer.Logged last(String path) {
        List<StandInServer.Logged> calls = standIn.server.requests(path);
        // Returns the newest logged call. The list must not be empty, or get(-1) throws.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void listsDevicesByStatusWithCounts() {
        VehicleListChildFragment page = show("demo", "demo1234", 6);
        // Tab labels are filled in after the counts arrive, so the wait is on the All label.
        StandIn.await(() -> page.tb_all.getText().toString().equals("All(6)"));
        assertEquals("Online(4)", page.tb_online.getText().toString());
        assertEquals("Offline(1)", page.tb_offline.getText().toString());

        page.tb_online.performClick();
        StandIn.await(() -> page.mAdapter.getItemCount() == 4);
        // Selecting the online tab sends online=120 and lists the 4 online devices.
        assertEquals("120", last("getDeviceList").param("online"));

        page.tb_offline.performClick();
        // The wait covers both the parameter and the count, so a count left over from the previous
        // tab cannot end it early.
        StandIn.await(() -> "10".equals(last("getDeviceList").param("online")) && page.mAdapter.getItemCount() == 1);
        page.findViewById(R.id.rb_vehicle_offline_more_week).performClick();
        // The more-than-a-week filter adds leaveDays=8, keeps online=10 and yields no rows.
        StandIn.await(() -> "8".equals(last("getDeviceList").param("leaveDays")) && page.mAdapter.getItemCount() == 0);
        assertEquals("10", last("getDeviceList").param("online"));
    }

    @Test
    public void pagesThroughALargeFleet() {
        // Account fleetco returns pages of 20 rows.
        VehicleListChildFragment page = show("fleetco", "Fleet2024", 20);

        RecyclerView list = list(page);
        // Measuring and laying out at 480x600 gives the list a size. Without it the list has no
        // laid-out children, scrolling does nothing and no further page is loaded.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        list.scrollBy(0, 20000);
        // Scrolling 20000 pixels reaches the end, which loads page 2. 20 + 20 gives 40 rows, and a
        // request with pageNo=2 is logged.
        StandIn.await(() -> page.mAdapter.getItemCount() == 40);
        assertTrue(standIn.server.requests("getDeviceList").stream().anyMatch(r -> "2".equals(r.param("pageNo"))));
    }

    @Test
    public void aLateReplyToAnOlderSearchLeavesTheNewerResult() throws InterruptedException {
        VehicleListChildFragment page = show("demo", "demo1234", 6);
        // Setting the text alone starts a search, with no editor action needed.
        page.et_search_content.setText("truck");
        StandIn.await(() -> page.mAdapter.getItemCount() == 2);

        // The broader keyword goes to the server and its reply arrives later.
        page.getPresenter().getSearchList("van", page.mAccountId, false); // asks the server
        // This keyword narrows the "truck" result and is answered at once, leaving 1 row.
        page.getPresenter().getSearchList("truck 01", page.mAccountId, false); // answered from the "truck" result
        assertEquals(1, page.mAdapter.getItemCount());
        // The sleep gives the server time to answer "van". The idle delivers that reply, which
        // must not replace the 1-row result.
        Thread.sleep(1000); // the server has answered "van" by now
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.mAdapter.getItemCount());
    }

    @Test
    public void searchesByKeyword() {
        VehicleListChildFragment page = show("demo", "demo1234", 6);

        page.et_search_content.setText("truck");
        StandIn.await(() -> page.mAdapter.getItemCount() == 2);
        assertEquals("truck", last("searchDeviceList").param("keyword"));
        // The All label follows the search result, showing 2 instead of 6.
        assertEquals("All(2)", page.tb_all.getText().toString());

        page.et_search_content.setText("no such truck");
        // The IME search action submits the search. The wait covers both the logged keyword and
        // the empty result.
        page.et_search_content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> "no such truck".equals(last("searchDeviceList").param("keyword")) && page.mAdapter.getItemCount() == 0);
        assertEquals("All(0)", page.tb_all.getText().toString());
    }

    @Test
    public void opensADeviceOnTheMapOrADormantOneInItsSettings() {
        VehicleListChildFragment page = show("demo", "demo1234", 6);

        // Tapping a normal row posts event type 100002 with the device's IMEI as data.
        Rows.tap(list(page), "Truck 02");
        assertEquals(100002, events.get(events.size() - 1).getType());
        assertEquals("868120300000025", events.get(events.size() - 1).getData());

        Rows.tap(list(page), "Van 02");
        // Tapping Van 02 first requests getCommonLang. The activity start follows that reply.
        StandIn.await(() -> !standIn.server.requests("getCommonLang").isEmpty());
        Intent settings = null;
        // The start is async, so the loop keeps draining the main looper for up to 5 seconds until
        // an intent is queued.
        long end = System.currentTimeMillis() + 5000;
        while (settings == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WebDeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("868120300000041", settings.getStringExtra("imei"));
        // The settings URL carries the device IMEI as a query parameter.
        assertTrue(settings.getStringExtra("url").contains("imei=868120300000041"));
    }

    @Test
    public void aDeviceLoginShowsItsDeviceUnderItsStatusTab() {
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Logs in with a device IMEI and password instead of an account. The callback only sets
        // the flag that the wait below polls.
        AuthManager.login(RuntimeEnvironment.getApplication(), "868120300000017", "123456", x -> loggedIn.set(true));
        StandIn.await(loggedIn::get);
        EventBus.getDefault().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleListParentFragment tab = VehicleListParentFragment.newInstance(VehicleListParentFragment.PAGE_STATUS);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        VehicleListChildFragment page = (VehicleListChildFragment) tab.child;
        // After a device login the page lists just that one device.
        StandIn.await(() -> page.mAdapter != null && page.mAdapter.getItemCount() == 1);

        page.tb_online.performClick();
        // The online tab still shows that device, and tapping it posts its IMEI.
        assertEquals(1, page.mAdapter.getItemCount());
        Rows.tap(list(page), "Truck 01");
        assertEquals("868120300000017", events.get(events.size() - 1).getData());
    }
}
