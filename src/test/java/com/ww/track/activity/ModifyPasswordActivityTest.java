/*
 * Runs ModifyPasswordActivity in both of its modes. With no extras it changes the logged-in
 * account's password: it sends MD5 hashes of the old and new passwords and, on success, logs out
 * through the main screen. With "realUserId" and "isLoginAccount" false it resets another
 * account's password; the old-password field is hidden and no logout follows. The server's stored
 * account data is read back to confirm what changed. The last test calls sureClick directly to run
 * the form checks in order and confirms no request is sent.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.utils.MD5;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import common.AppConfig;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.awaitToast;
import static com.ww.track.AccountScreens.tap;
import static com.ww.track.AccountScreens.body;
import static com.ww.track.AccountScreens.latestToast;
import static com.ww.track.AccountScreens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the logged-in account's password and resetting another login account's
 * password without the old one, against the stand-in server, with the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** The main screen under the form, destroyed after the test (it stays subscribed to events until then). */
    private ActivityController<MainActivity> mainScreen;

    /**
     * Clears sticky events and destroys the main screen, so neither the logout event nor a live
     * subscriber leaks into the next test.
     */
    @After
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
        // Only the two own-password tests build a main screen, so it stays null in the others.
        if (mainScreen != null) {
            mainScreen.destroy();
        }
    }

    private ModifyPasswordActivity open(Intent intent) {
        return Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Looks the account up by realUserId in the server's "account" data. It returns null when
     * absent, so chained .get calls would throw.
     */
    private JsonObject account(String realUserId) {
        for (com.google.gson.JsonElement e : standIn.server.data("account").getAsJsonArray("accounts")) {
            if (realUserId.equals(e.getAsJsonObject().get("realUserId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void changingOwnPasswordLogsOutToTheLoginScreen() {
        // From the account & security screen over the main screen: no extras, so it is the logged-in account.
        ModifyPasswordActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        logIn(activity, "demo", "demo1234");
        // The main screen is built after the form so it is alive and subscribed when the logout
        // event arrives.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        assertEquals(View.VISIBLE, activity.layoutOldPwd.getVisibility());

        activity.oldPwdEt.setText("demo1234");
        activity.newPwdEt.setText("newpass99");
        activity.newPwdEtSure.setText("newpass99");
        // The button becomes clickable once the old, new and confirm fields are all filled.
        assertTrue(activity.sureBtn.isClickable());
        tap(activity.sureBtn);

        // The success toast is the resource text followed by a full-width exclamation mark.
        awaitToast(text(R.string.modify_success) + "！");
        JsonObject sent = body(standIn.server.requests("modifyPassword").get(0));
        assertEquals(MD5.getMD5("demo1234"), sent.get("oldPassword").getAsString());
        assertEquals(MD5.getMD5("newpass99"), sent.get("newPassword").getAsString());
        // The server keeps the hash it received, so its stored passwordMd5 for the demo account
        // (u1001) now matches the new password's hash.
        assertEquals(MD5.getMD5("newpass99"), account("u1001").get("passwordMd5").getAsString());
        awaitStarted(LoginActivity.class);
        assertTrue(activity.isFinishing());
        // The main screen took event 32: the login is cleared, it closed, and the next start goes to login.
        assertNull(EventBus.getDefault().getStickyEvent(IEvent.class));
        assertTrue(main.isFinishing());
        // isLogin reads -1 after logout; it is 1 while logged in, as the wrong-password test
        // shows.
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
        // A fresh splash screen, with the login cleared, routes to the login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStarted(LoginActivity.class);
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() {
        ModifyPasswordActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        logIn(activity, "demo", "demo1234");
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        activity.oldPwdEt.setText("not-it-1");
        activity.newPwdEt.setText("newpass99");
        activity.newPwdEtSure.setText("newpass99");
        tap(activity.sureBtn);

        // The server's own message is shown as-is, and nothing closes.
        awaitToast("The old password is wrong");
        assertFalse(activity.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
        // The account's plain password field is unchanged, so the server rejected the change.
        assertEquals("demo1234", account("u1001").get("password").getAsString());
    }

    @Test
    public void resettingAnotherAccountsPasswordNeedsNoOldOne() {
        // As the login-account list opens it for a sub-account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("realUserId", "u1002").putExtra("isLoginAccount", false);
        // These extras switch the form to resetting u1002's password, which hides the old-password
        // layout.
        ModifyPasswordActivity activity = open(intent);
        logIn(activity, "demo", "demo1234");
        assertEquals(View.GONE, activity.layoutOldPwd.getVisibility());

        activity.newPwdEt.setText("driver777");
        // Checked before the confirm field is filled: in this mode a new password alone makes the
        // button clickable.
        assertTrue("no old password needed", activity.sureBtn.isClickable());
        activity.newPwdEtSure.setText("driver777");
        tap(activity.sureBtn);

        awaitToast(text(R.string.modify_success) + "！");
        // The reset goes out as resetPassword with the target's realUserId, not as modifyPassword.
        JsonObject sent = body(standIn.server.requests("resetPassword").get(0));
        assertEquals("u1002", sent.get("realUserId").getAsString());
        assertEquals(MD5.getMD5("driver777"), account("u1002").get("passwordMd5").getAsString());
        assertTrue(activity.isFinishing());
        assertNull("no logout", EventBus.getDefault().getStickyEvent(IEvent.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void formChecksStopTheRequest() {
        ModifyPasswordActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        activity.oldPwdEt.setText("demo1234");
        // With only the old password filled the button is not clickable, and with only the new one
        // it is not clickable either.
        assertFalse("new password empty", activity.sureBtn.isClickable());
        activity.oldPwdEt.setText("");
        activity.newPwdEt.setText("abc123");
        assertFalse("old password empty", activity.sureBtn.isClickable());

        // The checks themselves, in their order.
        activity.newPwdEt.setText("");
        // sureClick is called directly, skipping the clickable state, so each check's toast can be
        // seen.
        activity.sureClick();
        assertEquals(text(R.string.create_new_password_2_tips), latestToast());
        activity.newPwdEt.setText("abc123");
        activity.newPwdEtSure.setText("abc124");
        activity.sureClick();
        assertEquals(text(R.string.input_again_error_tips), latestToast());
        // Four rejected passwords: letters only, digits only, four characters, and 21 mixed
        // characters. Each one gets password_tips.
        for (String weak : new String[]{"abcdef", "123456", "a1b2", "abcdefghij1234567890x"}) {
            activity.newPwdEt.setText(weak);
            activity.newPwdEtSure.setText(weak);
            activity.sureClick();
            assertEquals(weak, text(R.string.password_tips), latestToast());
        }
        activity.newPwdEt.setText("abc123");
        activity.newPwdEtSure.setText("abc123");
        activity.sureClick();
        // A valid, matching new password with an empty old one gets through to the last check, the
        // old-password prompt.
        assertEquals(text(R.string.input_old_password), latestToast());

        // No check let a request through; the request list is the failure message.
        assertTrue(standIn.server.requests().toString(), standIn.server.requests().isEmpty());
        assertNotNull(activity);
    }
}
