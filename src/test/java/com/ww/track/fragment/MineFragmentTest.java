/*
 * Tests the Mine tab of MainActivity for signed-in accounts. openMine builds the main screen,
 * selects the Mine tab and waits for the account name. The helpers render each row of groupList1
 * and groupList2 through their adapters, match rows by title and tap them with performItemClick,
 * returning the next started intent. Which rows show depends on AppConfig values such as
 * band_account_type and IS_DEMO_LOGIN, and reselect forces them to be rebuilt. Further tests cover
 * the map refresh and GPS-bot switches, sharing the stored log, and logging out.
 */
package com.ww.track.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.Shown;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;
import com.ww.track.activity.MainActivity;
import com.ww.track.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab of the main screen: the account's name, the rows its flags give, each
 * row opening its screen, the switches, the log
 * row and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Set by openMine; s, reselect and the tests use it, so they work only after openMine has run.
     */
    private MainActivity main;

    /** The demo account's main screen on its Mine tab, once the account's name shows. */
    private MineFragment openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomTabBar.selectTab(main.mineTab);
        MineFragment mine = (MineFragment) main.pages.get(main.mineTab);
        StandIn.await(() -> "Demo Logistics".contentEquals(mine.userName.getText()));
        return mine;
    }

    /** Shows the tab again (the rows are built anew from the flags). */
    private void reselect(MineFragment mine) {
        // Selecting tab 0 first makes the Mine tab's selection a real change, so the fragment is
        // shown again and its rows rebuilt.
        main.bottomTabBar.selectTab(0);
        main.bottomTabBar.selectTab(main.mineTab);
        assertTrue(mine.getUserVisibleHint());
    }

    private String s(int id) {
        return main.getString(id);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is rendered fresh by the adapter and its title view read, giving titles in
        // adapter order without any layout pass.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The row showing title, as its list draws it. */
    private static View row(MineFragment mine, String title) {
        // groupList1 is searched before groupList2, so a title present in both is taken from the
        // first list.
        for (ListView list : Arrays.asList(mine.groupList1, mine.groupList2)) {
            int i = titles(list).indexOf(title);
            if (i >= 0) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the row showing title; returns the screen it started. */
    private static Intent tap(MineFragment mine, String title) {
        for (ListView list : Arrays.asList(mine.groupList1, mine.groupList2)) {
            int i = titles(list).indexOf(title);
            if (i >= 0) {
                // The row view is passed with its index as both position and id. Idling runs the
                // click's posted work before the started intent is read, which is null if the row
                // started nothing.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aPageMarkedVisibleBeforeItHasAViewWaitsForIt() {
        SignedIn.asDemo();
        // Setting the visible hint on a fragment that has no view yet must not throw; the test
        // passes if this line returns.
        new MineFragment().setUserVisibleHint(true); // as a pager does for its first page
    }

    @Test
    public void showsTheAccountNameAndTheRowsItsFlagsGive() {
        SignedIn.asDemo(); // the demo account's login gives the GPS-bot, Bluetooth and command task rows
        MineFragment mine = openMine();
        // With the demo login, the first list holds these six rows and the second these nine, in
        // exactly this order.
        assertEquals(Arrays.asList(s(R.string.mine_report), s(R.string.mine_account_security),
                s(R.string.mine_language), s(R.string.mine_map_refresh), s(R.string.mine_gps_bot),
                s(R.string.mine_information_setting)), titles(mine.groupList1));
        assertEquals(Arrays.asList(s(R.string.mine_bluetooth), s(R.string.mine_command_task),
                s(R.string.mine_associated_event), s(R.string.mine_units),
                s(R.string.mine_alarm_push), s(R.string.mine_service_provider), s(R.string.feedback),
                s(R.string.mine_journal), s(R.string.about)), titles(mine.groupList2));

        SignedIn.as("driver01", "drive5678"); // an account without them
        AppConfig.getInstance().putInt("band_account_type", 5);
        reselect(mine);
        // For driver01 with band_account_type 5, the first list begins with business permission
        // and has no GPS-bot row, and the second begins with associated events.
        assertEquals(s(R.string.mine_business_permission), titles(mine.groupList1).get(0));
        assertFalse(titles(mine.groupList1).contains(s(R.string.mine_gps_bot)));
        assertEquals(s(R.string.mine_associated_event), titles(mine.groupList2).get(0));

        // A demo login of account type 8 keeps only the language, map refresh, units, log and about rows.
        AppConfig.getInstance().put("IS_DEMO_LOGIN", true);
        AppConfig.getInstance().putInt("band_account_type", 8);
        reselect(mine);
        assertEquals(Arrays.asList(s(R.string.mine_language), s(R.string.mine_map_refresh)), titles(mine.groupList1));
        assertEquals(Arrays.asList(s(R.string.mine_units), s(R.string.mine_journal), s(R.string.about)),
                titles(mine.groupList2));
    }

    @Test
    public void eachRowOpensItsScreen() {
        SignedIn.asDemo();
        // Chinese language and country plus account type 2 make every row in the table below
        // appear, including business permission and the map switch.
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        AppConfig.getInstance().putInt("band_account_type", 2);
        MineFragment mine = openMine();
        String[][] rows = {
                {s(R.string.mine_business_permission), "com.ww.track.activity.ManagerActivity"},
                {s(R.string.mine_report), "com.ww.tracknew.wkactivity.ReportFormsActivity"},
                {s(R.string.mine_account_security), "com.ww.track.activity.AccountSecurityActivity"},
                {s(R.string.map_switch_title), "com.ww.track.activity.SwitchMapActivity"},
                {s(R.string.mine_information_setting), "com.ww.track.activity.InformationSettingActivity"},
                {s(R.string.mine_bluetooth), "com.ww.tracknew.wkactivity.BlueToothListActivity"},
                {s(R.string.mine_command_task), "com.ww.tracknew.wkactivity.CommandTaskListActivity"},
                {s(R.string.mine_associated_event), "com.ww.tracknew.wkactivity.AssociationEventListActivity"},
                {s(R.string.mine_units), "com.ww.tracknew.wkactivity.UnitSelectActivity"},
                {s(R.string.mine_alarm_push), "com.ww.track.activity.AlarmSettingActivity"},
                {s(R.string.mine_service_provider), "com.ww.tracknew.wkactivity.ServiceProviderActivity"},
                {s(R.string.feedback), "com.ww.track.activity.FeedbackActivity"},
                {s(R.string.about), "com.ww.track.activity.AboutActivity"},
        };
        // Each row must start exactly its class, and the row title is the failure message, so a
        // failing check names its row.
        for (String[] row : rows) {
            Intent started = tap(mine, row[0]);
            assertNotNull(row[0], started);
            assertEquals(row[0], row[1], started.getComponent().getClassName());
        }
        // None of the rows above finishes the main screen.
        assertFalse(main.isFinishing());

        // The language screen replaces the main screen (the app starts again in the new language).
        assertEquals("com.ww.track.activity.SelectLanguageActivity",
                tap(mine, s(R.string.mine_language)).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMapRefreshSwitchStoresItsSetting() {
        SignedIn.asDemo();
        MineFragment mine = openMine();
        SwitchButton refresh = row(mine, s(R.string.mine_map_refresh)).findViewById(R.id.switchBtn);
        // Starts checked; turning it off stores 0 in map_refresh and turning it back on stores -1.
        assertTrue(refresh.isChecked());

        refresh.performClick();
        assertFalse(refresh.isChecked());
        assertEquals(0, AppConfig.getInstance().getInt("map_refresh"));
        refresh.performClick();
        assertEquals(-1, AppConfig.getInstance().getInt("map_refresh"));
    }

    @Test
    public void theGpsBotPromptShowsUntilTheSwitchOrTheBannerTurnsItOn() {
        SignedIn.asDemo();
        // With gps_bot at 0 the switch is off and the prompt banner shows.
        AppConfig.getInstance().putInt("gps_bot", 0);
        MineFragment mine = openMine();
        View banner = mine.getView().findViewById(R.id.promptTVL);
        assertEquals(View.VISIBLE, banner.getVisibility());

        SwitchButton gpsBot = row(mine, s(R.string.mine_gps_bot)).findViewById(R.id.switchBtn);
        assertFalse(gpsBot.isChecked());
        // Turning the switch on stores -1 and hides the banner; turning it off stores 0 and shows
        // it again.
        gpsBot.performClick();
        assertEquals(-1, AppConfig.getInstance().getInt("gps_bot"));
        assertEquals(View.GONE, banner.getVisibility());

        gpsBot.performClick();
        assertEquals(0, AppConfig.getInstance().getInt("gps_bot"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Tapping the banner stores -1 as the switch does and confirms with a toast.
        banner.performClick();
        assertEquals(-1, AppConfig.getInstance().getInt("gps_bot"));
        assertTrue(Shown.toast(s(R.string.mine_gps_bot_on)));
    }

    @Test
    public void theLogRowSharesTheAppLog() {
        SignedIn.asDemo();
        AppConfig.getInstance().put("log", "tab opened");
        MineFragment mine = openMine();
        // The log row starts a chooser wrapping an ACTION_SEND whose text ends with the stored log
        // after log=>.
        Intent chooser = tap(mine, s(R.string.mine_journal));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("log=>tab opened"));
    }

    @Test
    public void logsOutAfterConfirming() throws InterruptedException {
        SignedIn.asDemo();
        // The stored push token is the token the logout request must send.
        AppConfig.getInstance().put("deviceToken_fcm", "fcm-token-1");
        MineFragment mine = openMine();
        Shown.tap(mine.getView().findViewById(R.id.quitLogin));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation text joins the two strings with a space and ends with a question mark.
        assertTrue(Screens.visibleTexts(Screens.showingDialog().getWindow().getDecorView())
                .contains(s(R.string.mine_quit_sure) + " " + s(R.string.mine_quit_action) + "?"));
        Shown.tap(Shown.withText(Screens.showingDialog().getWindow().getDecorView(), s(R.string.confirm)));

        // Confirming starts the login screen with the task cleared, after a logout request
        // carrying fcm-token-1. isLogin then reads -1 and both permission keys are gone from the
        // preferences.
        Intent login = Screens.awaitNextStarted(5000);
        assertEquals("com.ww.track.activity.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("fcm-token-1", standIn.server.requests("rest/auth/logout").get(0).param("token"));
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
        assertFalse(AppConfig.getInstance().getPreferences().contains("BLUETOOTH_PERMISSION"));
        assertFalse(AppConfig.getInstance().getPreferences().contains("NET_INSTRUCT_PERMISSION"));
    }
}
