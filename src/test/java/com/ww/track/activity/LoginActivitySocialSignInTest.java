/*
 * Tests social sign-in, binding and unbinding through AuthManager. UMShareAPI.setTestIdentity sets
 * the identity a platform sign-in returns, and with none set the sign-in delivers no user. A
 * successful sign-in passes a user to the callback, which calls thirdCheck with the open id.
 * Depending on the server's answer, the bound account logs in and the main screen starts, or the
 * identity is stored and the binding screen starts. bind and unBind change the server's
 * socialBindings list and the local is_band_ flag. The @After method clears the set identities
 * between tests.
 */
package com.ww.track.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wanway.utils.common.Acache;
import com.ww.appcore.bean.FacebookUser;
import com.ww.appcore.bean.WxUser;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.utils.AuthManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import common.AppConfig;

import static com.ww.track.AccountScreens.awaitStarted;
import static com.ww.track.AccountScreens.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party sign-in and binding / unbinding a social identity through
 * AuthManager, against the stand-in server and the sign-in stand-in. No present screen has the
 * sign-in buttons, so the test calls AuthManager from the login screen as such a button would: sign
 * in with the platform, then check the identity's open id with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivitySocialSignInTest {

    /**
     * Provides the server whose socialBindings data and request log the tests check.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void forgetIdentities() {
        UMShareAPI.clearTestIdentities();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Builds the map a platform sign-in returns. uid and openid both hold the open id, and the
     * picture URL goes under imageKey: the tests pass profile_image_url for WeChat and iconurl for
     * Facebook.
     */
    private static Map<String, String> identity(String openId, String imageKey, String image) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", openId);
        map.put("openid", openId);
        map.put("name", "Somebody");
        map.put(imageKey, image);
        return map;
    }

    private boolean boundOnServer(String platform, String openId) {
        // Scans the server's socialBindings for an entry where both platform and open id match;
        // either one alone is not enough.
        for (JsonElement e : standIn.server.data("account").getAsJsonArray("socialBindings")) {
            JsonObject b = e.getAsJsonObject();
            if (platform.equals(b.get("platform").getAsString()) && openId.equals(b.get("openId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cancelledSignInGoesNowhere() {
        LoginActivity activity = open();
        AtomicReference<WxUser> user = new AtomicReference<>();
        // No identity is set, so the sign-in ends without calling the callback: nothing is sent
        // and no screen starts.
        AuthManager.loginWx(activity, user::set);

        assertNull(user.get());
        assertTrue(standIn.server.requests().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void boundWeChatIdentityLogsIn() {
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, identity("wx-openid-demo", "profile_image_url", "https://img.example/demo.png"));
        LoginActivity activity = open();
        // The callback goes straight on to thirdCheck with the same open id, as a sign-in button
        // would.
        AuthManager.loginWx(activity, user -> AuthManager.thirdCheck(activity, AuthManager.WX, "wx-openid-demo"));

        awaitStarted(MainActivity.class);
        // The head portrait URL is cached in Acache under a key with a trailing space, used as
        // spelled.
        assertEquals("https://img.example/demo.png", Acache.get().getString("wx_user_head_portrait "));
        // The server is first asked whether the open id is bound, and login2 then uses the app
        // login token from that answer.
        assertEquals("wx-openid-demo", standIn.server.requests("checkWxBind").get(0).param("openId"));
        assertEquals("wx-login-token-demo", standIn.server.requests("login2").get(0).param("appLoginToken"));
        assertEquals(1, AppConfig.getInstance().getInt("isLogin"));
        assertEquals("demo", AppConfig.getInstance().getString("accountName"));
        // A successful sign-in finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unboundFacebookIdentityGoesToBinding() {
        UMShareAPI.setTestIdentity(SHARE_MEDIA.FACEBOOK, identity("fb-new-1", "iconurl", "https://img.example/fb.png"));
        LoginActivity activity = open();
        AtomicReference<FacebookUser> user = new AtomicReference<>();
        AuthManager.loginFacebook(activity, u -> {
            user.set(u);
            AuthManager.thirdCheck(activity, AuthManager.FACEBOOK, "fb-new-1");
        });

        awaitStarted(JointBindingActivity.class);
        // The Facebook user carries the picture taken from the iconurl key.
        assertEquals("https://img.example/fb.png", user.get().getIconurl());
        // The open id and platform type are kept in AppConfig for the binding screen, while
        // isLogin stays -1 and the login screen stays open.
        assertEquals("fb-new-1", AppConfig.getInstance().getString("facebook_openid "));
        assertEquals(AuthManager.FACEBOOK, AppConfig.getInstance().getInt("third_platform_type"));
        assertEquals(-1, AppConfig.getInstance().getInt("isLogin"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bindThenSignInWithItThenUnbind() {
        LoginActivity activity = open();
        // Binds fb-new-2 to u1002 and ignores the callback. Success is read from the toast, the
        // local flag 1 and the server's list.
        AuthManager.bind(activity, AuthManager.FACEBOOK, "fb-new-2", "u1002", result -> { });
        awaitToast(activity.getString(R.string.rs10019) + "！");
        assertEquals(1, Acache.get().getInt("is_band_facebook"));
        assertTrue(boundOnServer("facebook", "fb-new-2"));

        // The new binding now signs in as driver01, the account the server holds for it.
        AuthManager.thirdCheck(activity, AuthManager.FACEBOOK, "fb-new-2");
        awaitStarted(MainActivity.class);
        assertEquals("driver01", AppConfig.getInstance().getString("accountName"));

        AtomicReference<Boolean> unbound = new AtomicReference<>();
        // unBind reports true through the callback, removes the server entry and sets the local
        // flag to -1.
        AuthManager.unBind(activity, AuthManager.FACEBOOK, unbound::set);
        StandIn.await(() -> unbound.get() != null);
        assertTrue(unbound.get());
        awaitToast(activity.getString(R.string.rs10020) + "！");
        assertFalse(boundOnServer("facebook", "fb-new-2"));
        assertEquals(-1, Acache.get().getInt("is_band_facebook"));
    }

    @Test
    public void unbindingWhatIsNotBoundShowsTheServersMessage() {
        LoginActivity activity = open();
        // This account has no WeChat binding, so the server refuses. The callback gets false and
        // the server's message is toasted.
        com.ww.track.AccountScreens.logIn(activity, "fleetco", "Fleet2024");
        AtomicReference<Boolean> unbound = new AtomicReference<>();
        AuthManager.unBind(activity, AuthManager.WX, unbound::set);

        StandIn.await(() -> unbound.get() != null);
        assertFalse(unbound.get());
        awaitToast("No account of that kind is bound");
    }
}
