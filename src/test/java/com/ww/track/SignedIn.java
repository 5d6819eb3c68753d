package com.ww.track;

import com.ww.track.utils.AuthManager;

import org.robolectric.RuntimeEnvironment;

import common.AppConfig;

/**
 * Test-side helper: logs in on the stand-in server through the app's own login call (as the login
 * screen does), so a test can start a screen the way a logged-in user reaches it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Logs in as user; returns once the login is stored. */
    public static void as(String user, String password) {
        boolean[] done = {false};
        AuthManager.login(RuntimeEnvironment.getApplication(), user, password, bean -> done[0] = true);
        StandIn.await(() -> done[0] && AppConfig.getInstance().getInt("isLogin") == 1);
    }

    /** The stand-in's demo account (account 1001, six devices). */
    public static void asDemo() {
        as("demo", "demo1234");
    }
}
