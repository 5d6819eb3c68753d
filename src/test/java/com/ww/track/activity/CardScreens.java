package com.ww.track.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.standin.server.StandInServer;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.utils.AuthManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helpers of the renewal, card, customer and transfer screens: logging in against the
 * stand-in, opening a screen the way the manager page opens it, picking in the list dialogs, the
 * latest toast, and the stand-in's cards and devices.
 */
final class CardScreens {

    private CardScreens() {
    }

    /** Logs in through the app's own login call and waits until the login is stored. */
    static void login(String user, String password) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        boolean[] done = {false};
        AuthManager.login(host, user, password, bean -> done[0] = true);
        StandIn.await(() -> done[0]);
    }

    /** Taps a row of the manager page (ManagerActivity) and returns the screen it starts. */
    static Intent openFromManager(int rowId) {
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        manager.findViewById(rowId).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the manager page started nothing", started);
        return started;
    }

    /**
     * Taps opener until its list dialog shows (its data may still be on the way, and a tap before
     * it opens nothing), then picks the row showing text.
     */
    static void pick(android.view.View opener, String text) {
        StandIn.await(() -> {
            if (listOf(ShadowDialog.getLatestDialog()) == null) {
                tap(opener);
            }
            return listOf(ShadowDialog.getLatestDialog()) != null;
        });
        pick(text);
    }

    /** Waits for a list dialog (org tree, option picker) and picks the row showing text. */
    static void pick(String text) {
        StandIn.await(() -> listOf(ShadowDialog.getLatestDialog()) != null);
        ListView list = listOf(ShadowDialog.getLatestDialog());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).trim().equals(text)) {
                list.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text + " in the list dialog");
    }

    private static ListView listOf(Dialog dialog) {
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            return ((AlertDialog) dialog).getListView();
        }
        return null;
    }

    /** The text of the latest toast (a plain toast, or the texts of a toast with its own view). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            text = String.join(" ", Screens.visibleTexts(toast.getView()));
        }
        return text;
    }

    /**
     * Runs what the screen left on the main looper, among it the re-enabling of the debounced
     * click listeners (a test ends with it, or the next test's taps are dropped).
     */
    static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Taps the view and runs what the tap left on the main looper. */
    static void tap(android.view.View view) {
        view.performClick();
        settle();
    }

    /** Waits until root shows a TextView of text (letting frames pass, so lists lay out) and returns it. */
    static android.widget.TextView awaitText(android.view.View root, String text) {
        StandIn.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    /** Waits until the dialog on top shows text. */
    static void awaitDialogText(String text) {
        StandIn.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = Screens.showingDialog();
            return dialog != null && findText(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    /** Taps the button showing text in the dialog on top. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.widget.TextView button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        tap(button);
    }

    /** The shown TextView whose text is text, or null. */
    static android.widget.TextView findText(android.view.View root, String text) {
        if (root.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the repeat-click guard pass the next tap. */
    static void waitOutClickGuard() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** The JSON body of a logged request. */
    static JsonObject body(StandInServer.Logged request) {
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    static JsonObject balance(StandInServer server, String accountId) {
        return server.data("cards").getAsJsonObject("balances").getAsJsonObject(accountId);
    }

    static JsonObject device(StandInServer server, String imei) {
        for (JsonElement e : server.data("devices").getAsJsonArray("devices")) {
            if (imei.equals(e.getAsJsonObject().get("imei").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
