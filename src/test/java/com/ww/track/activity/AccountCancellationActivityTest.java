/*
 * Tests AccountCancellationActivity against the StandIn server that the rule starts and points the
 * app at for each test. Each test builds the form, logs in through AccountScreens.logIn, fills and
 * submits it, then checks the request the server logged and whether the server still lists the
 * account. The order matters: the server must be running before the login, and the login must
 * happen before the submit.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;

import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ww.track.AccountScreens.awaitToast;
import static com.ww.track.AccountScreens.tap;
import static com.ww.track.AccountScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Cancelling the account with its password and email, against the stand-in server; the
 * form itself checks nothing, so empty fields go to the server, which refuses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationActivityTest {

    /**
     * A new server is started before each test and stopped after it, so request logs never carry
     * over between tests.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The server's "account" data is scanned for a matching userName; false means the server has
     * removed that account.
     */
    private boolean accountExists(String userName) {
        for (com.google.gson.JsonElement e : standIn.server.data("account").getAsJsonArray("accounts")) {
            if (userName.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private AccountCancellationActivity openLoggedIn() {
        // The activity is built before the login, so only the later submit depends on the session.
        AccountCancellationActivity activity = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        logIn(activity, "demo", "demo1234");
        return activity;
    }

    @Test
    public void cancellingShowsTheNoticeAndItsButtonClosesTheForm() {
        AccountCancellationActivity activity = openLoggedIn();
        activity.pwd.editText.setText("demo1234");
        activity.email.editText.setText("demo@fleet.example");
        EditText password = activity.pwd.editText;
        // Masking with TYPE_MASK_VARIATION drops the class bits, such as TYPE_CLASS_TEXT, so only
        // the variation is compared. The field starts readable, and each eye tap flips it.
        assertEquals("shown at first", InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        tap(activity.findViewById(R.id.eye_imb_id));
        assertEquals("the eye hides it", InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        tap(activity.findViewById(R.id.eye_imb_id));
        assertEquals("and shows it again", InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        tap(activity.findViewById(R.id.btn_submit_id));

        // The form's dialog field being shown is the sign that the server's reply has been
        // handled; checking the logged request before this could race the reply.
        StandIn.await(() -> activity.dialog != null && activity.dialog.isShowing());
        StandInServer.Logged sent = standIn.server.requests("cancelAccount").get(0);
        assertEquals("demo@fleet.example", sent.param("email"));
        // The password goes out as its MD5 hash, never as the typed text.
        assertEquals(MD5.getMD5("demo1234"), sent.param("password"));
        assertFalse(accountExists("demo"));
        Dialog notice = Screens.showingDialog();
        assertNotNull(notice);
        assertTrue(Screens.visibleTexts(notice.getWindow().getDecorView())
                .contains(activity.getString(R.string.cancel_account_submitted)));
        // This is the notice's own button, looked up inside the dialog even though it shares its
        // id with the form's submit button.
        tap(notice.findViewById(R.id.btn_submit_id));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AccountCancellationActivity activity = openLoggedIn();
        activity.pwd.editText.setText("wrong-one");
        activity.email.editText.setText("demo@fleet.example");
        tap(activity.findViewById(R.id.btn_submit_id));

        // The refusal comes back as a toast carrying the server's message, and the account stays.
        awaitToast("The password is wrong");
        assertTrue(accountExists("demo"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreSentAsTheyAre() {
        AccountCancellationActivity activity = openLoggedIn();
        tap(activity.findViewById(R.id.btn_submit_id));

        awaitToast("The password is wrong");
        StandInServer.Logged sent = standIn.server.requests("cancelAccount").get(0);
        // With nothing typed, the email goes as "" and the password as the MD5 of "", because the
        // form checks nothing before sending.
        assertEquals("", sent.param("email"));
        assertEquals(MD5.getMD5(""), sent.param("password"));
        assertTrue(accountExists("demo"));
    }
}
