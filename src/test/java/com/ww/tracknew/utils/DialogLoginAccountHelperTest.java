/*
 * Robolectric tests of DialogLoginAccountHelper hosted in AccountSecurityActivity. openSheet fills
 * the host and helper fields that rows, row and confirmDelete rely on, so it must run first in
 * every test. Rows are found by the account name shown in tvItemText. Delete tests go through the
 * confirm dialog, then check the server's request log for deleteAccount and the "isLogin" value
 * kept in AppConfig.
 */
package com.ww.tracknew.utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.activity.AccountSecurityActivity;
import com.ww.track.activity.LoginActivity;
import com.ww.track.activity.ModifyPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.awaitToast;
import static com.ww.track.AccountScreens.logIn;
import static com.ww.track.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The saved login accounts: the bottom sheet lists the logged-in account's login accounts
 * from the stand-in server; a row's buttons change that account's password or delete it (deleting
 * the logged-in account logs out). Nothing present opens the sheet, so the test opens it the way a
 * caller would: load the first page, build the sheet with it, show it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogLoginAccountHelperTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private AccountSecurityActivity host;
    private DialogLoginAccountHelper helper;

    /**
     * The host is built and logged in before the helper is made. The callback passed to
     * loadAccounts is a Kotlin function returning Unit, hence the Unit.INSTANCE return.
     */
    private Dialog openSheet() {
        host = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        logIn(host, "demo", "demo1234");
        helper = new DialogLoginAccountHelper(host);
        helper.loadAccounts(true, list -> {
            helper.buildDialog(list).show();
            return kotlin.Unit.INSTANCE;
        });
        // Waits for the sheet to be showing and for both account rows to be attached; rows()
        // counts only attached child views, so this also means they were laid out.
        StandIn.await(() -> helper.getDialog() != null && helper.getDialog().isShowing() && rows().size() == 2);
        return helper.getDialog();
    }

    /**
     * Collects the RecyclerView's attached children, not the adapter's items, so rows scrolled out
     * of view would not appear.
     */
    private List<View> rows() {
        RecyclerView list = helper.getDialog().findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Fails with the account name when no attached row shows it, rather than returning null.
     */
    private View row(String account) {
        for (View row : rows()) {
            if (account.equals(((TextView) row.findViewById(R.id.tvItemText)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + account);
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly. isShown is false
     * when the view or any ancestor is not visible, so hidden copies of the same text are skipped;
     * it returns null when nothing matches.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The topmost dialog must show the delete-account message before its confirm text is clicked.
     * A missing confirm text makes withText return null and the click throws.
     */
    private void confirmDelete() {
        Dialog confirm = Screens.showingDialog();
        assertNotNull(confirm);
        View decor = confirm.getWindow().getDecorView();
        assertTrue(Screens.visibleTexts(decor).contains(host.getString(R.string.dialog_delete_account)));
        withText(decor, host.getString(R.string.confirm)).performClick();
    }

    @Test
    public void listsTheLoginAccounts() {
        openSheet();
        // The first list request asks for page 1 with a page size of 20.
        assertEquals("1", standIn.server.requests("getAccountList").get(0).param("currentPage"));
        assertEquals("20", standIn.server.requests("getAccountList").get(0).param("pageSize"));
        assertNotNull(row("demo"));
        assertNotNull(row("driver01"));
    }

    @Test
    public void changePasswordOpensTheResetFormForThatAccount() {
        openSheet();
        tap(row("driver01").findViewById(R.id.btnItemChangePsw));
        Intent intent = awaitStarted(ModifyPasswordActivity.class);
        // The driver01 row sends realUserId "u1002" and isLoginAccount false. The default of true
        // means the check only passes when the extra is really set to false.
        assertEquals("u1002", intent.getStringExtra("realUserId"));
        assertFalse(intent.getBooleanExtra("isLoginAccount", true));

        tap(row("demo").findViewById(R.id.btnItemChangePsw));
        // The default here is false, so the check passes only if the logged-in account's row sets
        // isLoginAccount to true.
        assertTrue("own account", awaitStarted(ModifyPasswordActivity.class).getBooleanExtra("isLoginAccount", false));
    }

    @Test
    public void deletingAnotherAccountRemovesItOnTheServer() {
        openSheet();
        tap(row("driver01").findViewById(R.id.btnItemDelete));
        confirmDelete();

        awaitToast(host.getString(R.string.toast_delete_accounts_success));
        assertEquals("u1002", standIn.server.requests("deleteAccount").get(0).param("realUserId"));
        // Deleting another account leaves the session logged in, with "isLogin" still 1.
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
    }

    @Test
    public void deletingTheLoggedInAccountLogsOut() {
        openSheet();
        tap(row("demo").findViewById(R.id.btnItemDelete));
        confirmDelete();

        Intent login = awaitStarted(LoginActivity.class);
        // Deleting the logged-in account starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK and
        // sets "isLogin" to -1.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
    }

    @Test
    public void refusedDeleteShowsTheServersMessage() {
        openSheet();
        // answerNext queues one reply for the next deleteAccount call: HTTP 200 but code 7 with a
        // message, which must surface as a toast while the session stays logged in.
        standIn.server.answerNext("deleteAccount", 200,
                "{\"code\":7,\"result\":\"The account has devices\",\"resultBean\":{\"code\":7,\"result\":\"The account has devices\"}}");
        tap(row("driver01").findViewById(R.id.btnItemDelete));
        confirmDelete();

        awaitToast("The account has devices");
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
    }
}
