/*
 * Tests the screen that binds a social sign-in identity to an existing account. openForWeChat
 * writes the keys the screen reads at creation into AppConfig: the open id under "wx_openid " and
 * the platform type. It then builds the activity. The main path fills both fields, taps confirm,
 * and waits until AppConfig holds the account id from the server's login check. The form test
 * shows the button unclickable and confirmClick toasting without any request when a field is empty
 * or blank.
 */
package com.ww.track.activity;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.utils.AuthManager;
import com.ww.track.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static com.ww.track.AccountScreens.latestToast;
import static com.ww.track.AccountScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding a social sign-in to an existing account: the screen the sign-in check opens for an
 * unbound identity checks the account and password with the server and keeps the account's id for
 * the binding; with the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class JointBindingActivityTest {

    /**
     * Provides the server whose login log the assertions read.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** As AuthManager.thirdCheck leaves things for an unbound WeChat identity. */
    private JointBindingActivity openForWeChat() {
        // The key is used exactly as spelled, trailing space included, and the screen's openId
        // field shows it read this value.
        AppConfig.getInstance().put("wx_openid ", "wx-new-9");
        // With the WeChat platform type, the explanation text is joint_wx_bind_existing.
        AppConfig.getInstance().put("third_platform_type", AuthManager.WX);
        return Robolectric.buildActivity(JointBindingActivity.class).setup().get();
    }

    @Test
    public void checksTheExistingAccountAndKeepsItsId() {
        JointBindingActivity activity = openForWeChat();
        assertEquals("wx-new-9", activity.openId);
        assertEquals(activity.getString(R.string.joint_wx_bind_existing), activity.explainTv.getText().toString());

        activity.userAccEt.editText.setText("demo");
        activity.userPwdEt.editText.setText("demo1234");
        // With both fields non-empty, the button becomes clickable.
        assertTrue(activity.confirmBtn.isClickable());
        tap(activity.confirmBtn);

        // On success the id 1001 of the checked account is stored under band_account_id, and the
        // wait polls until it appears.
        StandIn.await(() -> "1001".equals(AppConfig.getInstance().getString("band_account_id")));
        assertEquals("demo", standIn.server.requests("login").get(0).param("username"));
        // The password reaches the server as its MD5 hash, not as typed.
        assertEquals(MD5.getMD5("demo1234"), standIn.server.requests("login").get(0).param("password"));
    }

    @Test
    public void formChecks() {
        JointBindingActivity activity = openForWeChat();
        activity.userAccEt.editText.setText("demo");
        assertFalse("password empty", activity.confirmBtn.isClickable());
        // An account made only of spaces counts as empty for the button.
        activity.userAccEt.editText.setText("   ");
        activity.userPwdEt.editText.setText("demo1234");
        assertFalse("account blank", activity.confirmBtn.isClickable());

        // confirmClick is called directly because the button is not clickable. It still runs the
        // checks and shows the toast.
        activity.confirmClick();
        assertEquals(activity.getString(R.string.joint_account_empty), latestToast());
        activity.userAccEt.editText.setText("demo");
        activity.userPwdEt.editText.setText("");
        activity.confirmClick();
        assertEquals(activity.getString(R.string.joint_password_empty), latestToast());
        // Neither failed check reaches the server.
        assertTrue(standIn.server.requests().isEmpty());
    }
}
