/*
 * Tests logging in through LoginActivity against the StandIn server, and what follows. On success
 * AppConfig holds isLogin 1 and the account, and MainActivity starts. A refused or failed login
 * leaves isLogin at -1 with no new screen. An expired session or an HTTP 401 on the first call
 * after login sends the user back to LoginActivity. The helpers fill and tap the personal or
 * company tab, collect started intents, search them by class and read the latest toast.
 */
package com.ww.track.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.ww.databaselibrary.utils.DataBaseUtils;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.activity.LoginActivity;
import com.ww.track.activity.MainActivity;
import com.ww.track.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the login screen against the stand-in server, and what happens when
 * the server refuses, fails, or finds the login expired afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Every intent taken off the application's started queue, kept in order. This lets
     * awaitStarted find a later screen even after earlier ones have been drained.
     */
    private final List<Intent> started = new ArrayList<>();

    private PersonalLoginFragment personalTab() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Child 1 of the title tab is the personal tab; idling the main looper lets its fragment
        // attach before it is returned.
        activity.mLoginTitleTab.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.personalLoginFragment;
    }

    private void personalLogin(String account, String password) {
        PersonalLoginFragment fragment = personalTab();
        fragment.userAccEditText.editText.setText(account);
        fragment.userPwdEditText.editText.setText(password);
        // Asserts the filled fields made the button clickable before tapping it.
        assertTrue(fragment.loginBtn.isClickable());
        fragment.loginBtn.performClick();
    }

    /** Collects the screens the program starts until one of cls has been started. */
    private Intent awaitStarted(Class<?> cls) {
        // Each await round drains every started intent into started and stops once one of cls is
        // among them. The first match is returned, so the LoginActivity started after MainActivity
        // can still be found in a later call.
        StandIn.await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(next);
            }
            return indexOf(cls) >= 0;
        });
        return started.get(indexOf(cls));
    }

    private int indexOf(Class<?> cls) {
        for (int i = 0; i < started.size(); i++) {
            // Intents with no component, such as implicit ones, are skipped rather than failing on
            // getComponent.
            if (started.get(i).getComponent() != null && cls.getName().equals(started.get(i).getComponent().getClassName())) {
                return i;
            }
        }
        return -1;
    }

    /** The latest toast shows text (a plain toast, or one with a view of its own). */
    private static boolean latestToastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        // No toast yet counts as not showing, so the await keeps polling.
        if (toast == null) {
            return false;
        }
        // Matches either the plain toast text or any visible text inside a toast built with its
        // own view.
        return text.equals(ShadowToast.getTextOfLatestToast())
                || (toast.getView() != null && Screens.visibleTexts(toast.getView()).contains(text));
    }

    @Test
    public void personalLoginOpensMainScreenAndStoresTheLogin() {
        personalLogin("demo", "demo1234");

        awaitStarted(MainActivity.class);
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
        assertEquals("1001", AppConfig.getInstance().getString("accountId"));
        assertEquals("demo", AppConfig.getInstance().getString("accountName"));
        StandInServer.Logged login = standIn.server.requests("login").get(0);
        assertEquals("demo", login.param("username"));
        // The server receives the MD5 hash of the password, not the typed text.
        assertEquals(MD5.getMD5("demo1234"), login.param("password"));
    }

    @Test
    public void companyLoginOpensMainScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CompanyLoginFragment fragment = activity.companyLoginFragment;
        // The company tab is the one shown first, so it is resumed without any tab click.
        assertTrue(fragment.isResumed());
        fragment.companyAccEditText.editText.setText("fleetco");
        // With only the account filled in, the button stays unclickable.
        assertFalse("password empty", fragment.loginBtn.isClickable());
        fragment.companyPwdEditText.editText.setText("Fleet2024");
        fragment.loginBtn.performClick();

        awaitStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
        assertEquals("fleetco", AppConfig.getInstance().getString("accountName"));
    }

    @Test
    public void companyLoginCannotBeTappedBeforeBothFieldsAreFilled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.companyLoginFragment.loginBtn.isClickable());
    }

    @Test
    public void theLoginKeepsNoPlainPassword() {
        personalLogin("demo", "demo1234");

        awaitStarted(MainActivity.class);
        assertNotEquals("demo1234", AppConfig.getInstance().getString("password"));
        // Both the stored preference and the saved database row for demo must differ from the
        // typed password, and the row must hold a non-empty value.
        String saved = DataBaseUtils.Companion.queryLoginAccountInfo("demo").get(0).getPwd();
        assertFalse(saved.isEmpty());
        assertNotEquals("demo1234", saved);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        personalLogin("demo", "not-the-password");

        StandIn.await(() -> latestToastShows("Incorrect account or password"));
        // indexOf is -1 because nothing has been collected. The queue check below confirms nothing
        // was started at all.
        assertEquals(-1, indexOf(MainActivity.class));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
    }

    @Test
    public void serverErrorLeavesTheUserOnTheLoginScreen() {
        // The next login request is answered with HTTP 500 and this error body.
        standIn.server.answerNext("login", 500, "{\"code\":500,\"result\":\"database down\"}");
        PersonalLoginFragment fragment = personalTab();
        fragment.userAccEditText.editText.setText("demo");
        fragment.userPwdEditText.editText.setText("demo1234");
        fragment.loginBtn.performClick();

        StandIn.await(() -> !standIn.server.requests("login").isEmpty());
        // Waits until no dialog is showing any longer before checking that nothing was started and
        // the login screen is still open.
        StandIn.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(fragment.getActivity().isFinishing());
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
    }

    @Test
    public void expiredLoginLogsTheUserOut() {
        // The session the server gives at login expires at once: the next call (the push token's
        // language, sent right after login) finds it expired (code 4011).
        standIn.server.setSessionLifetime(0);
        personalLogin("demo", "demo1234");

        awaitStarted(MainActivity.class);
        Intent login = awaitStarted(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK on the login intent clears the task that held the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
        // Exactly one putTokenLang request was made before the logout.
        assertEquals(1, standIn.server.requests("putTokenLang").size());
        StandIn.await(() -> latestToastShows(RuntimeEnvironment.getApplication().getString(R.string.login_expired)));
    }

    @Test
    public void http401LogsTheUserOut() {
        // An empty 401 answer to the first call after login also leads back to the login screen
        // with isLogin reset.
        standIn.server.answerNext("putTokenLang", 401, "");
        personalLogin("demo", "demo1234");

        awaitStarted(MainActivity.class);
        awaitStarted(LoginActivity.class);
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
    }
}
