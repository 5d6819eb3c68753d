/*
 * Tests the renewal page that VehicleListParentFragment hosts, with the StandIn rule's server
 * supplying accounts and devices. Each test logs in through Accounts and registers this instance
 * on the default EventBus to record EventMessages. It then adds the parent fragment to a bare
 * FragmentActivity and waits until the page holds the expected number of rows. Helpers switch to
 * the renewal tab, find rows by their text and read a dialog's texts once a given button is on
 * screen. Some tests edit the server's "devices" data before showing the page, and read the
 * server's request log to check what the page sent.
 */
package com.ww.track.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.activity.BatchRenewalActivity;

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

import app.renewal.RenewalListFragment;
import dialog.MoreOperatePopup;
import event.EventMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other version of the home device list (RenewalListFragment) in the device-list tab, against
 * the stand-in: its rows and map event, batch renewal through the renewal contact,
 * the more-than-500 rule, renewing one device from its row and the renewal contact, the
 * long-press request, the "more" menu and its renewal reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalListFragmentTest {

    /**
     * Supplies the server whose data the tests change and whose logged requests they inspect.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Events are kept in arrival order, so tests read either the newest one or the first one.
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    /**
     * EventBus calls this only after show() has registered the instance, so only events from the
     * page under test are recorded.
     */
    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Without this, the default bus keeps a reference to this test instance, and events posted
        // in later tests would land in a stale list.
        EventBus.getDefault().unregister(this);
    }

    private VehicleListParentFragment show() {
        // Account demo starts with 6 rows in the list.
        return show("demo", "demo1234", 6);
    }

    private VehicleListParentFragment show(String user, String password, int rows) {
        // Logging in before the fragment is built makes its first load use this account.
        Accounts.login(user, password);
        EventBus.getDefault().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VehicleListParentFragment tab = VehicleListParentFragment.newInstance(VehicleListParentFragment.PAGE_RENEWAL);
        // commitNow attaches the fragment at once, so tab.page exists when the wait below starts
        // polling it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Rows arrive asynchronously from the server, so this waits until the page's data list
        // holds exactly the given count.
        StandIn.await(() -> tab.page.getDataList().size() == rows);
        return tab;
    }

    private static void renewalTab(VehicleListParentFragment tab) {
        // Account demo shows 2 rows on the renewal tab.
        renewalTab(tab, 2);
    }

    private static void renewalTab(VehicleListParentFragment tab, int rows) {
        // Checking the fourth child of tabGroup selects the renewal tab. The page then loads
        // again, so the wait is on the new row count, not the old one.
        tab.tabGroup.check(tab.tabGroup.getChildAt(3).getId());
        StandIn.await(() -> tab.page.getDataList().size() == rows);
    }

    private static View row(VehicleListParentFragment tab, String text) {
        // Rows.showing looks in the parent's recyclerView for the row that shows this text.
        return Rows.showing(tab.parentHost.recyclerView, text);
    }

    private static List<String> dialogTexts() {
        return dialogTexts(R.id.btn_confirm);
    }

    /** The texts of the dialog that shows once one with the view button is up. */
    private static List<String> dialogTexts(int button) {
        // The wait covers the button as well as the dialog, so a dialog whose content is not yet
        // the expected one is skipped.
        StandIn.await(() -> Screens.showingDialog() != null && Screens.showingDialog().findViewById(button) != null);
        return Screens.visibleTexts(Screens.showingDialog().getWindow().getDecorView());
    }

    @Test
    public void listsDevicesAndOpensOneOnTheMap() {
        VehicleListParentFragment tab = show();
        // The row's text includes the device IMEI as well as its name.
        assertTrue(Rows.contains(row(tab, "Van 02"), "868120300000041"));

        row(tab, "Truck 02").performClick();
        // The row click posts its event through the main looper, so the looper is drained before
        // the last recorded event is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100002, events.get(events.size() - 1).getType());
        assertEquals("868120300000025", events.get(events.size() - 1).getData());

        // The row's more icon opens a popup window instead of a dialog, so popupShows looks for it
        // among the window manager's views.
        row(tab, "Truck 02").findViewById(R.id.iv_more).performClick();
        assertTrue(popupShows(tab.requireActivity(), "Replay"));
    }

    @Test
    public void renewsPickedDevicesOrOneFromItsRowThroughTheContact() {
        VehicleListParentFragment tab = show();
        renewalTab(tab);
        RenewalListFragment page = (RenewalListFragment) tab.page;
        // On the renewal tab, the bottom bar with the selection count and the renew button is
        // visible.
        assertEquals(View.VISIBLE, page.binding.llBottom.getVisibility());

        row(tab, "Trailer 01").findViewById(R.id.ll_select).performClick();
        row(tab, "Cab camera").findViewById(R.id.ll_select).performClick();
        // Selecting two rows sets the count text to "2".
        assertEquals("2", page.binding.tvSelectCount.getText().toString());
        page.binding.tvRenewal.performClick();
        assertTrue(dialogTexts().contains("Service desk"));
        // For account demo, renewing the selected devices shows the contact dialog, and its IMEI
        // line is gone.
        assertEquals(View.GONE, Screens.showingDialog().findViewById(R.id.ll_contact_imei).getVisibility());
        Screens.showingDialog().dismiss();

        // Renewing a single row from its days control shows the same contact dialog, this time
        // with that device's IMEI after ": ".
        row(tab, "Trailer 01").findViewById(R.id.ll_days_operate).performClick();
        StandIn.await(() -> Screens.showingDialog() != null && Screens.showingDialog().findViewById(R.id.tv_contact_imei) != null);
        TextView imei = Screens.showingDialog().findViewById(R.id.tv_contact_imei);
        assertEquals(": 868120300000058", imei.getText().toString());

        // The contact: copy the IMEI, call the contact.
        Screens.showingDialog().findViewById(R.id.tv_copy_imei).performClick();
        ClipboardManager clipboard = (ClipboardManager) tab.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare IMEI, without the ": " prefix, on the clipboard.
        assertEquals("868120300000058", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Screens.showingDialog().findViewById(R.id.btn_confirm).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Confirming starts an ACTION_DIAL intent. Uri.decode undoes the percent encoding of the
        // space and plus in the tel: URI before the comparison.
        assertEquals("tel:+1 555 0100", Uri.decode(call.getData().toString()));
    }

    /**
     * The renewal reminder: the row's "more" menu hands its listener the VIP check; with the
     * VIP time ending soon the check asks to renew and opens the batch renewal, once ended it
     * shows the renewal contact.
     */
    @Test
    public void theMoreMenuChecksTheVipTimeBeforeAnAction() {
        // The server data is changed before show(), so the page's first load already reads the new
        // VIP end time.
        JsonObject service = standIn.server.data("devices").getAsJsonArray("serviceAccounts").get(0).getAsJsonObject();
        // 2 * 24 * 3600 * 1000L is 172,800,000 ms, two days from now. The L on the last factor
        // makes the product a long.
        service.addProperty("vipEndTime", System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        VehicleListParentFragment tab = show();
        // Collects the check function the menu passes to its listener, so the test can call that
        // function directly.
        List<Function3<? super String, ? super String, ? super String, Boolean>> checks = new ArrayList<>();
        MoreOperatePopup menu = new MoreOperatePopup(tab.requireActivity());
        menu.showMenu(row(tab, "Truck 02").findViewById(R.id.iv_more), null, (type, check) -> {
            checks.add(check);
            return Unit.INSTANCE;
        });
        // Clicking the replay item hands the listener its check, and the listener stores it in
        // checks.
        menu.ui.popupWindow.getContentView().findViewById(R.id.track_replay_item).performClick();
        Function3<? super String, ? super String, ? super String, Boolean> check = checks.get(0);

        // With "2" as the first argument the check returns false. With "1" it returns true and
        // shows the VIP-expiring notice.
        assertFalse(check.invoke("2", "868120300000025", "1001"));
        assertTrue(check.invoke("1", "868120300000025", "1001"));
        assertTrue(dialogTexts(R.id.notice_sure).contains(tab.getString(R.string.vip_expiring_title)));
        // Confirming the notice starts BatchRenewalActivity, with the IMEI and account id given to
        // the check as extras.
        Screens.showingDialog().findViewById(R.id.notice_sure).performClick();
        Intent renewal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatchRenewalActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("868120300000025", renewal.getStringExtra("imei"));
        assertEquals("1001", renewal.getStringExtra("accountId"));

        // The end time is set one second in the past. The renewal tab then loads again before the
        // check is called a second time.
        service.addProperty("vipEndTime", System.currentTimeMillis() - 1000L);
        renewalTab(tab);
        // Once the VIP time has ended, the check still returns true, but it shows the contact
        // dialog for that IMEI instead of the notice.
        assertTrue(check.invoke("1", "868120300000025", "1001"));
        assertTrue(dialogTexts().contains("Service desk"));
        assertEquals(": 868120300000025", ((TextView) Screens.showingDialog().findViewById(R.id.tv_contact_imei)).getText().toString());
    }

    @Test
    public void aVipAccountRenewsInBatchUpTo500Devices() {
        // Account fleetco's first page holds 20 rows.
        VehicleListParentFragment tab = show("fleetco", "Fleet2024", 20);
        renewalTab(tab, 20);
        RenewalListFragment page = (RenewalListFragment) tab.page;

        row(tab, "Fleet 001").findViewById(R.id.ll_select).performClick();
        // For this account, renewing one picked device starts BatchRenewalActivity directly, with
        // no contact dialog.
        page.binding.tvRenewal.performClick();
        Intent renewal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatchRenewalActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("869120300000001", renewal.getStringExtra("imei"));
        assertEquals("2001", renewal.getStringExtra("accountId"));

        // Select-all gathers devices beyond the loaded pages, so the wait is for the selection
        // helper to reach 509.
        page.binding.ivSelectAll.performClick();
        StandIn.await(() -> page.selectionHelper.getSelectedCount() == 509);
        // 509 is over the limit of 500, so renewal shows the toast and starts nothing. The earlier
        // start was already taken from the queue, so the queue is empty here.
        page.binding.tvRenewal.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VehicleListParentFragmentTest.toastShows("At most 500 devices can be renewed at once"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void requestsRenewalFromTheLongPressMenu() {
        VehicleListParentFragment tab = show();
        RenewalListFragment page = (RenewalListFragment) tab.page;

        // A long press opens popupHelper's menu. Its rly item raises the request-renewal prompt.
        row(tab, "Van 01").performLongClick();
        page.popupHelper.ui.popupWindow.getContentView().findViewById(R.id.rly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = Screens.showingDialog();
        assertNotNull(prompt);
        assertTrue(Screens.visibleTexts(prompt.getWindow().getDecorView()).contains("Request renewal"));
        // The button is found by its "Confirm" text, because this test does not use a view id to
        // reach it.
        clickConfirm(prompt.getWindow().getDecorView());

        // Confirming sends applyRenewal with the long-pressed row's IMEI. The first recorded event
        // has type 100010.
        StandIn.await(() -> events.size() >= 3);
        assertEquals("868120300000033", standIn.server.requests("applyRenewal").get(0).param("imei"));
        assertEquals(100010, events.get(0).getType());
    }

    /** A window over the screen (a popup) shows text. */
    private static boolean popupShows(android.app.Activity activity, String text) {
        android.view.WindowManager manager = (android.view.WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        org.robolectric.shadows.ShadowWindowManagerImpl shadow = org.robolectric.shadow.api.Shadow.extract(manager);
        // getViews lists the root view of each window added to the WindowManager. Skipping the
        // activity's own decor view leaves popups and dialogs.
        for (View view : shadow.getViews()) {
            if (view != activity.getWindow().getDecorView() && Rows.contains(view, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the tree depth first and clicks each TextView whose text is exactly "Confirm", idling
     * the looper after each click. The walk goes on through the siblings, so several matches are
     * all clicked.
     */
    private static void clickConfirm(View view) {
        if (view instanceof TextView && "Confirm".contentEquals(((TextView) view).getText())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickConfirm(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }
}
