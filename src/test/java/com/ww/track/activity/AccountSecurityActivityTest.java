/*
 * Tests AccountSecurityActivity without a server: rows start activities, the cancel row opens a
 * notice dialog, and an AppConfig flag hides the cancel row. Each test builds a fresh activity and
 * taps through AccountScreens.tap. Started activities are read from the application's queue, and
 * dialogs from the latest-dialog record that Screens uses.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.view.View;

import com.ww.track.R;
import com.ww.track.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.AppConfig;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account and security menu: change password, and the notice before cancelling the
 * account, whose go-on button opens the cancellation form; a device login cannot cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    /**
     * Built without any login or server; only local behaviour is exercised here.
     */
    private AccountSecurityActivity open() {
        return Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
    }

    @Test
    public void changePasswordRowOpensThePasswordForm() {
        AccountSecurityActivity activity = open();
        // Only the toolbar subtree is searched for its title string.
        assertTrue(Screens.visibleTexts(activity.mToolbar).contains(activity.getString(R.string.name_user_count_secret)));
        tap(activity.findViewById(R.id.modify_password));

        // The password form opened from here must carry no isLoginAccount extra, and the menu
        // stays open.
        assertFalse(awaitStarted(ModifyPasswordActivity.class).hasExtra("isLoginAccount"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelAccountAsksFirstThenOpensTheForm() {
        AccountSecurityActivity activity = open();
        tap(activity.findViewById(R.id.logout_btn));
        Dialog notice = Screens.showingDialog();
        assertNotNull(notice);
        assertTrue(Screens.visibleTexts(notice.getWindow().getDecorView())
                .contains(activity.getString(R.string.cancel_account_notice)));

        // Keep the account: the notice closes, nothing opens.
        tap(notice.findViewById(R.id.btn_confirm_id));
        // The keep button only closes the notice; the empty started-activity queue on the next
        // line proves that nothing opened.
        assertFalse(notice.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A second tap creates a new dialog, and showingDialog returns it because it is now the
        // latest one.
        tap(activity.findViewById(R.id.logout_btn));
        Dialog again = Screens.showingDialog();
        assertNotNull(again);
        tap(again.findViewById(R.id.btn_submit_id));
        assertFalse(again.isShowing());
        awaitStarted(AccountCancellationActivity.class);
    }

    @Test
    public void deviceLoginHasNoCancelEntry() {
        // The flag goes in before the build, since the row's visibility is checked straight after
        // setup.
        AppConfig.getInstance().put("is_device_login", true);
        AccountSecurityActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.logout_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modify_password).getVisibility());
    }
}
