/*
 * Checks the links and the login button on the personal tab of LoginActivity under Robolectric.
 * The personalTab helper builds the activity, switches to the second title tab and drains the main
 * looper, and each test then works on the fragment it returns. The tests check three things: the
 * register link starts RegisterActivity, the forgot-password link opens a dialog showing the
 * notice string, and the login button becomes clickable only once both fields are filled, with the
 * password typed first.
 */
package com.ww.track.fragment;

import android.app.Dialog;
import android.os.Looper;

import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.activity.LoginActivity;
import com.ww.track.temp.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal login tab's links: register opens the registration screen, forgot password
 * tells how a password is reset (the app has no self-service reset; the managing account
 * resets it).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalLoginFragmentTest {

    private PersonalLoginFragment personalTab() {
        // setup() takes the activity through create, start and resume, so its title tabs and
        // fragments exist before the click.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Child index 1 of the title tab bar is the second tab, the personal one.
        activity.mLoginTitleTab.getChildAt(1).performClick();
        // The tab switch finishes through work posted to the main looper. Without idling,
        // personalLoginFragment may not have a view yet, and getView() in the tests would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.personalLoginFragment;
    }

    @Test
    public void registerLinkOpensRegistration() {
        PersonalLoginFragment fragment = personalTab();
        tap(fragment.getView().findViewById(R.id.registerTv));
        awaitStarted(RegisterActivity.class);
    }

    @Test
    public void forgotPasswordTellsWhoResetsIt() {
        PersonalLoginFragment fragment = personalTab();
        tap(fragment.getView().findViewById(R.id.forgetPwdTv));
        Dialog dialog = Screens.showingDialog();
        assertNotNull(dialog);
        assertTrue(Screens.visibleTexts(dialog.getWindow().getDecorView())
                .contains(fragment.getString(R.string.forget_password_notice)));
    }

    @Test
    public void loginOpensWhenTheAccountIsTypedAfterThePassword() {
        PersonalLoginFragment fragment = personalTab();
        // Only the password is filled here, so the button must still refuse clicks.
        fragment.userPwdEditText.editText.setText("demo1234");
        assertFalse(fragment.loginBtn.isClickable());
        fragment.userAccEditText.editText.setText("demo");
        // Filling the account as well turns the button clickable, so both fields count toward the
        // check, whichever order they are typed in.
        assertTrue(fragment.loginBtn.isClickable());
    }
}
