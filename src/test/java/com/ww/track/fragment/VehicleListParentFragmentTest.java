/*
 * Drives the main screen's device-list tab through Robolectric against the StandIn server. Each
 * test logs in through showTab, which registers this test on the default EventBus, builds
 * MainActivity and waits until the tab's page holds the expected first-page row count. The test
 * then acts on rows, tabs, the search box or the renewal controls, and checks what followed: the
 * server's logged requests, the EventMessages collected by onEvent, started intents, dialogs and
 * toasts. The bus subscription is removed in @After. Clicks that post work are finished by running
 * the main looper through idle.
 */
package com.ww.track.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.activity.BatchRenewalActivity;
import com.ww.track.activity.MainActivity;
import com.ww.track.activity.webview.WebDeviceSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.renewal.DeviceListFragment;
import event.EventMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device-list tab of the main screen (the home device list), opened after login, against the
 * stand-in: its rows, paging, the more-than-500 rule and a search that finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleListParentFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Every EventMessage posted on the default bus while this test is registered, in arrival
     * order; tests read the newest through events.size() - 1 or the first through get(0).
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // The default EventBus lives for the whole process, so leaving this instance registered
        // would keep feeding events from later tests into a finished one.
        EventBus.getDefault().unregister(this);
    }

    /** Logs in and opens the main screen on its device-list tab; waits for the tab's first page. */
    private VehicleListParentFragment showTab(String user, String password, int firstPage) {
        Accounts.login(user, password);
        // Registering before the activity is set up captures events posted while the main screen
        // starts, not just those after it.
        EventBus.getDefault().register(this);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen must open on the list tab, since pages.get(listTab) below is then the
        // fragment the test interacts with.
        assertEquals(main.listTab, main.mViewPager.getCurrentItem());
        VehicleListParentFragment tab = (VehicleListParentFragment) main.pages.get(main.listTab);
        // firstPage is the row count of the account's first page, for example 6 for demo or 20 for
        // fleetco, so the wait ends once that page has loaded.
        StandIn.await(() -> tab.page.getDataList().size() == firstPage);
        return tab;
    }

    /**
     * The cast reaches the DeviceListFragment members the renewal tests use: binding,
     * selectionHelper and menuHelper.
     */
    private static DeviceListFragment page(VehicleListParentFragment tab) {
        return (DeviceListFragment) tab.page;
    }

    private void selectTab(VehicleListParentFragment tab, int index, int rows) {
        // Checking the child's id in tabGroup switches tabs as a tap would; the wait then holds
        // until the new tab's rows have loaded.
        tab.tabGroup.check(tab.tabGroup.getChildAt(index).getId());
        StandIn.await(() -> tab.page.getDataList().size() == rows);
    }

    private static View row(VehicleListParentFragment tab, String text) {
        return Rows.showing(tab.parentHost.recyclerView, text);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted click handling, dialog showing and
        // event delivery finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Takes the next intent recorded by the application's shadow, or null when nothing was
        // started; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheAccountsDevicesByTabAndSearch() {
        VehicleListParentFragment tab = showTab("demo", "demo1234", 6);
        assertTrue(Screens.visibleTexts(tab.parentHost.recyclerView).contains("Truck 01"));

        // Tab 1 narrows demo's list to 4 rows, and a list request carrying online=1 must have been
        // sent.
        selectTab(tab, 1, 4);
        assertTrue(standIn.server.requests("getHomeDeviceList").stream().anyMatch(r -> "1".equals(r.param("online"))));

        // Search runs on the IME search action and sends the text as the content parameter;
        // "truck" matches 2 devices.
        tab.searchEdit.setText("truck");
        tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> "truck".equals(last("getHomeDeviceList").param("content")) && tab.page.getDataList().size() == 2);

        tab.searchEdit.setText("nothing like it");
        tab.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> "nothing like it".equals(last("getHomeDeviceList").param("content")));
        // After the no-match query is logged, a 300 ms wait gives its answer time to reach the
        // page, so the empty list reflects the server's result rather than an answer still on its
        // way.
        long until = System.currentTimeMillis() + 300;
        StandIn.await(() -> System.currentTimeMillis() > until);
        assertTrue(tab.page.getDataList().isEmpty());
    }

    @Test
    public void pagesThroughALargeFleet() {
        // With 20 rows on the first page, scrolling to position 19 reaches the last row; a request
        // with pageNo=2 follows and the list grows to 40.
        VehicleListParentFragment tab = showTab("fleetco", "Fleet2024", 20);

        tab.parentHost.recyclerView.scrollToPosition(19);
        row(tab, "Fleet 020");
        StandIn.await(() -> tab.page.getDataList().size() == 40);
        assertTrue(standIn.server.requests("getHomeDeviceList").stream().anyMatch(r -> "2".equals(r.param("pageNo"))));
    }

    @Test
    public void opensADeviceOnTheMapOrACameraInItsSettings() {
        VehicleListParentFragment tab = showTab("demo", "demo1234", 6);

        // A plain device row posts an EventMessage whose data is its IMEI, while the camera row
        // below starts WebDeviceSettingActivity instead.
        row(tab, "Truck 02").performClick();
        idle();
        assertEquals(100002, events.get(events.size() - 1).getType());
        assertEquals("868120300000025", events.get(events.size() - 1).getData());

        row(tab, "Cab camera").performClick();
        idle();
        Intent settings = nextStarted();
        assertEquals(WebDeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("868120300000066", settings.getStringExtra("imei"));
        // The URL is the server's base URL plus the settings page with the camera's imei query;
        // startsWith allows more parameters after it.
        assertTrue(settings.getStringExtra("url").startsWith(standIn.server.url() + "h5/deviceSetting.html?imei=868120300000066"));
    }

    @Test
    public void renewsPickedDevicesThroughTheRenewalContact() {
        VehicleListParentFragment tab = showTab("demo", "demo1234", 6);
        // Tab 3 holds demo's 2 devices due for renewal and shows the batch bar.
        selectTab(tab, 3, 2);
        DeviceListFragment page = page(tab);
        assertEquals(View.VISIBLE, page.binding.layoutBatch.getVisibility());

        // Each row's layoutCheck toggles that device's selection; two picks make the counter read
        // 2.
        row(tab, "Trailer 01").findViewById(R.id.layoutCheck).performClick();
        row(tab, "Cab camera").findViewById(R.id.layoutCheck).performClick();
        assertEquals("2", page.binding.tvSelectedCount.getText().toString());
        // For demo, batch renewal shows a contact dialog (Service desk, Call) without the
        // per-device IMEI line and starts no screen, unlike fleetco below.
        page.binding.layoutBatchRenew.performClick();

        StandIn.await(() -> Screens.showingDialog() != null
                && Screens.visibleTexts(Screens.showingDialog().getWindow().getDecorView()).contains("Service desk"));
        List<String> texts = Screens.visibleTexts(Screens.showingDialog().getWindow().getDecorView());
        assertTrue(texts.contains("Call"));
        assertEquals(View.GONE, Screens.showingDialog().findViewById(R.id.ll_contact_imei).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void renewsOneDeviceFromItsRow() {
        VehicleListParentFragment tab = showTab("demo", "demo1234", 6);
        selectTab(tab, 3, 2);

        // The row's own renew button requests getRenewalInfo once and shows the contact dialog
        // with an IMEI line, formatted as ": " plus the IMEI.
        row(tab, "Trailer 01").findViewById(R.id.tvRenew).performClick();

        StandIn.await(() -> Screens.showingDialog() != null && Screens.showingDialog().findViewById(R.id.tv_contact_imei) != null);
        TextView imei = Screens.showingDialog().findViewById(R.id.tv_contact_imei);
        assertEquals(": 868120300000058", imei.getText().toString());
        assertEquals(1, standIn.server.requests("getRenewalInfo").size());
    }

    @Test
    public void aVipAccountRenewsInBatchUpTo500Devices() {
        // For fleetco, tab 3 shows 20 rows, and batch renewal opens BatchRenewalActivity instead
        // of a dialog.
        VehicleListParentFragment tab = showTab("fleetco", "Fleet2024", 20);
        selectTab(tab, 3, 20);
        DeviceListFragment page = page(tab);

        row(tab, "Fleet 001").findViewById(R.id.layoutCheck).performClick();
        row(tab, "Fleet 002").findViewById(R.id.layoutCheck).performClick();
        page.binding.layoutBatchRenew.performClick();
        Intent renewal = nextStarted();
        assertEquals(BatchRenewalActivity.class.getName(), renewal.getComponent().getClassName());
        // The picked IMEIs are joined with commas in pick order and passed along with the account
        // id.
        assertEquals("869120300000001,869120300000002", renewal.getStringExtra("imei"));
        assertEquals("2001", renewal.getStringExtra("accountId"));

        // Select all asks getHomeDeviceImeis with leaveDays=30 for the tab's IMEIs, 509 for this
        // account; that is over the 500 a batch may hold, so renewing shows a toast and starts
        // nothing.
        page.binding.layoutSelectAll.performClick();
        StandIn.await(() -> page.selectionHelper.getSelectedCount() == 509);
        assertEquals("30", last("getHomeDeviceImeis").param("leaveDays"));
        page.binding.layoutBatchRenew.performClick();
        idle();
        assertTrue(toastShows("At most 500 devices can be renewed at once"));
        assertNull(nextStarted());
    }

    @Test
    public void requestsRenewalFromTheLongPressMenu() {
        VehicleListParentFragment tab = showTab("demo", "demo1234", 6);
        DeviceListFragment page = page(tab);

        // Long-pressing a row shows the menu helper's popup; tapping its rly entry and then
        // Confirm sends applyRenewal for that row's IMEI.
        row(tab, "Van 01").performLongClick();
        View entry = page.menuHelper.ui.popupWindow.getContentView().findViewById(R.id.rly);
        assertTrue(page.menuHelper.ui.popupWindow.isShowing());
        entry.performClick();
        confirm();

        // Waits for at least 3 events; the first must carry type 100010 with the IMEI, and the
        // list then reloads to its 6 rows.
        StandIn.await(() -> events.size() >= 3);
        assertEquals("868120300000033", standIn.server.requests("applyRenewal").get(0).param("imei"));
        assertEquals(100010, events.get(0).getType());
        assertEquals("868120300000033", events.get(0).getData());
        StandIn.await(() -> tab.page.getDataList().size() == 6);

        // A second request for the same device is refused; the refusal dialog is looked for once
        // the second applyRenewal is logged and the page has stopped loading.
        row(tab, "Van 01").performLongClick();
        page.menuHelper.ui.popupWindow.getContentView().findViewById(R.id.rly).performClick();
        confirm();
        StandIn.await(() -> standIn.server.requests("applyRenewal").size() == 2 && !page.isLoading());
        idle();
        Dialog refusal = Screens.showingDialog();
        assertNotNull(refusal);
        assertTrue(Screens.visibleTexts(refusal.getWindow().getDecorView())
                .contains("A renewal request for this device is already being handled"));
    }

    /** The latest toast shows text (a plain toast, or one with a view of its own). */
    static boolean toastShows(String text) {
        // Checks the plain toast text first and falls back to the texts shown in the toast's own
        // view; returns false when no toast was made.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && Screens.visibleTexts(toast.getView()).contains(text));
    }

    /** Taps Confirm on the dialog that shows. */
    private static void confirm() {
        // Idling first lets a posted dialog show before it is looked up; idling after the click
        // runs the work that Confirm posts.
        idle();
        Dialog dialog = Screens.showingDialog();
        assertNotNull(dialog);
        clickText(dialog.getWindow().getDecorView(), "Confirm");
        idle();
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search for a shown TextView whose text equals the label; it clicks the first
        // match and stops, and isShown skips hidden views that carry the same text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            view.performClick();
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expects at least one logged request to the path and returns the newest.
     */
    private com.ww.standin.server.StandInServer.Logged last(String path) {
        List<com.ww.standin.server.StandInServer.Logged> calls = standIn.server.requests(path);
        return calls.get(calls.size() - 1);
    }
}
