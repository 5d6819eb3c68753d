/*
 * Checks two login screen behaviours with no server rule. The personal login tab's button is
 * clickable only while both account and password hold text. When the screen starts, it shows a
 * notice dialog before it requests POST_NOTIFICATIONS. The main looper is idled after each step
 * that posts work, so tab switches and dialog clicks have taken effect before the assertions.
 */
package com.ww.track.activity;

import android.os.Looper;

import com.ww.track.fragment.PersonalLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginButtonStaysOffWhileAFieldIsEmpty() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tab 1 is the personal login. Idling the looper lets the fragment transaction finish, so
        // the fragment is resumed.
        activity.mLoginTitleTab.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalLoginFragment fragment = activity.personalLoginFragment;
        assertTrue(fragment.isResumed());

        // A password alone leaves the button off. Filling the account turns it on, and emptying
        // the password turns it off again.
        fragment.userPwdEditText.editText.setText("secret");
        assertFalse("password without account", fragment.loginBtn.isClickable());

        fragment.userAccEditText.editText.setText("demo");
        fragment.userPwdEditText.editText.setText("secret1");
        assertTrue(fragment.loginBtn.isClickable());

        fragment.userPwdEditText.editText.setText("");
        assertFalse("account without password", fragment.loginBtn.isClickable());
    }

    /** Before asking for notifications the login screen shows the reminder; confirm asks. */
    @Test
    public void remindsBeforeAskingForNotifications() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets the screen show the reminder dialog it posts at start.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog reminder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(reminder != null && reminder.isShowing());
        assertTrue(com.ww.track.Screens.visibleTexts(reminder.getWindow().getDecorView())
                .contains(activity.getString(com.ww.track.R.string.permission_notice_title)));

        // Confirming in the reminder triggers the permission request, which Robolectric records as
        // the last one requested.
        reminder.findViewById(com.ww.track.R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.POST_NOTIFICATIONS));
    }
}
