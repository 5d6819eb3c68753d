package com.ww.track.activity;

import android.app.Activity;
import android.widget.Toast;

import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.utils.AuthManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Test-side helpers of the alarm screens' tests: a logged-in user (through the app's own login), toasts. */
final class AlarmLogin {

    private AlarmLogin() {
    }

    /** Logs in as the stand-in's account through AuthManager.login, as the login screen does. */
    static void as(String user, String password) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        AuthManager.login(host, user, password, bean -> done.set(true));
        StandIn.await(done::get);
    }

    /** The latest toast shows text (plain, or in a view of its own). */
    static boolean latestToastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        return text.equals(ShadowToast.getTextOfLatestToast())
                || (toast.getView() != null && Screens.visibleTexts(toast.getView()).contains(text));
    }
}
