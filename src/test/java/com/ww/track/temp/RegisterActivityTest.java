/*
 * Exercises RegisterActivity through Robolectric against the StandIn server, then reads the
 * server's stored account data (smsCodes and accounts) through sentCode and account to check what
 * registration actually saved. Each test builds a fresh activity with open, fills its inputs and
 * clicks. It then waits for toasts or started screens through the AccountScreens helpers. The
 * countdown test moves the main looper's clock forward with idleFor, so the 60 s resend timer is
 * checked without real waiting.
 */
package com.ww.track.temp;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ww.standin.server.StandInServer;
import com.ww.track.StandIn;
import com.ww.track.activity.PrivacyProtocolActivity;
import com.ww.track.utils.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.awaitToast;
import static com.ww.track.AccountScreens.body;
import static com.ww.track.AccountScreens.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering with a phone number and an SMS code against the stand-in server: the code
 * request and its 60 s resend countdown, the registration, the form's checks and the agreement link.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Returns the code the server recorded for the mobile in its smsCodes list, or null when none
     * was sent; the server-error test relies on that null.
     */
    private String sentCode(String mobile) {
        for (JsonElement e : standIn.server.data("account").getAsJsonArray("smsCodes")) {
            JsonObject sms = e.getAsJsonObject();
            if (mobile.equals(sms.get("mobile").getAsString())) {
                return sms.get("code").getAsString();
            }
        }
        return null;
    }

    /**
     * Looks up the account by userName among the server's stored accounts; null means registration
     * did not create it.
     */
    private JsonObject account(String userName) {
        JsonArray accounts = standIn.server.data("account").getAsJsonArray("accounts");
        for (JsonElement e : accounts) {
            if (userName.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void registersWithTheSmsCodeAndCountsDownTheResend() {
        RegisterActivity activity = open();
        activity.phoneInput.setText("13800138000");
        activity.getCodeButton.performClick();

        // The button is disabled as soon as it is tapped, before the code request is answered.
        assertFalse(activity.getCodeButton.isEnabled());
        awaitToast("验证码已发送");
        assertEquals("13800138000", standIn.server.requests("rest/ios/smsCode").get(0).param("mobile"));
        assertEquals("60s后重发", activity.getCodeButton.getText().toString());
        // Advancing 20 s takes the label from 60s to 40s; 41 more seconds goes past the
        // countdown's end, which restores the original label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40s后重发", activity.getCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("获取验证码", activity.getCodeButton.getText().toString());
        assertTrue(activity.getCodeButton.isEnabled());

        activity.passwordInput.setText("secret88");
        activity.confirmPasswordInput.setText("secret88");
        // Uses the code the server actually stored for this number, so the registration passes the
        // server's check.
        activity.smsCodeInput.setText(sentCode("13800138000"));
        activity.agreeCheckBox.performClick();
        activity.submitView.performClick();

        awaitToast("注册成功");
        assertTrue(activity.isFinishing());
        // Registration goes to the postBody path; the password is sent as its MD5 hash, and the
        // server stores that same hash for the new account.
        JsonObject sent = body(standIn.server.requests("postBody").get(0));
        assertEquals(MD5.getMD5("secret88"), sent.get("password").getAsString());
        assertEquals("com", sent.get("auditPrefix").getAsString());
        assertNotNull("the new account is on the server", account("13800138000"));
        assertEquals(MD5.getMD5("secret88"), account("13800138000").get("passwordMd5").getAsString());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndStays() {
        RegisterActivity activity = open();
        activity.phoneInput.setText("13900139000");
        activity.getCodeButton.performClick();
        awaitToast("验证码已发送");
        activity.passwordInput.setText("secret88");
        activity.confirmPasswordInput.setText("secret88");
        // A code that doesn't match gets the server's own message as a toast; the screen stays
        // open and no account is created.
        activity.smsCodeInput.setText("not-the-code");
        activity.agreeCheckBox.performClick();
        activity.submitView.performClick();

        awaitToast("The verification code is wrong");
        assertFalse(activity.isFinishing());
        assertEquals(null, account("13900139000"));
    }

    @Test
    public void serverErrorOnTheCodeRequestIsShown() {
        // Queues a 500 reply for the next code request only; afterwards the success toast must not
        // show and no code is stored.
        standIn.server.answerNext("rest/ios/smsCode", 500, "{\"code\":500,\"result\":\"database down\"}");
        RegisterActivity activity = open();
        activity.phoneInput.setText("13800138000");
        activity.getCodeButton.performClick();

        StandIn.await(() -> !standIn.server.requests("rest/ios/smsCode").isEmpty() && latestToast() != null);
        assertFalse("验证码已发送".equals(latestToast()));
        assertEquals(null, sentCode("13800138000"));
    }

    @Test
    public void formChecksStopTheRequestsInOrder() {
        RegisterActivity activity = open();
        // With empty fields, each tap stops at the first missing or wrong input and shows its
        // toast, in this order: phone, password, confirmation, matching passwords, code,
        // agreement. The final idle and empty request log show that none of these taps reached the
        // server.
        activity.getCodeButton.performClick();
        assertEquals("请输入手机号", latestToast());
        assertTrue("no countdown without a phone", activity.getCodeButton.isEnabled());

        activity.submitView.performClick();
        assertEquals("请输入手机号", latestToast());
        activity.phoneInput.setText("13800138000");
        activity.submitView.performClick();
        assertEquals("请输入密码", latestToast());
        activity.passwordInput.setText("secret88");
        activity.submitView.performClick();
        assertEquals("请确认密码", latestToast());
        activity.confirmPasswordInput.setText("secret99");
        activity.submitView.performClick();
        assertEquals("两次密码不一致", latestToast());
        activity.confirmPasswordInput.setText("secret88");
        activity.submitView.performClick();
        assertEquals("请输入验证码", latestToast());
        activity.smsCodeInput.setText("123456");
        activity.submitView.performClick();
        assertEquals("请阅读并同意用户协议", latestToast());

        shadowOf(Looper.getMainLooper()).idle();
        List<StandInServer.Logged> requests = standIn.server.requests();
        assertTrue(requests.toString(), requests.isEmpty());
    }

    @Test
    public void agreementLinkOpensThePrivacyPage() {
        RegisterActivity activity = open();
        Spanned text = (Spanned) activity.agreementText.getText();
        // The policy link is the last part of the agreement text, wrapped in 《》; the one span
        // under its last character is taken and clicked directly, as a tap on it would.
        String link = "《" + activity.getString(com.ww.track.R.string.register_privacy_policy) + "》";
        assertTrue(text.toString(), text.toString().endsWith(link));
        ClickableSpan[] spans = text.getSpans(text.length() - 1, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(activity.agreementText);

        // awaitStarted waits for the privacy screen's intent, whose component must belong to this
        // app's package.
        Intent intent = awaitStarted(PrivacyProtocolActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getComponent().getPackageName());
    }
}
