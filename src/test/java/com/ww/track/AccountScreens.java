package com.ww.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.standin.server.StandInServer;
import com.ww.track.utils.AuthManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/** Test-side helpers of the account screens' tests: log in, the latest toast, started screens, JSON bodies. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /** Logs in through the program's own login call (as the login screen does) and waits for it. */
    public static void logIn(Activity host, String account, String password) {
        AtomicBoolean done = new AtomicBoolean();
        AuthManager.login(host, account, password, bean -> done.set(true));
        StandIn.await(done::get);
    }

    /**
     * Taps a view and lets the main thread run what the tap posted (butterknife's click guard
     * takes the next tap only after that).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (a plain one, or one with a view of its own), or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && !Screens.visibleTexts(toast.getView()).isEmpty()) {
            return String.join(" ", Screens.visibleTexts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast shows text. */
    public static void awaitToast(String text) {
        StandIn.await(() -> text.equals(latestToast()));
    }

    /** The next screen the program started whose class is cls (others before it are skipped), or fails. */
    public static Intent awaitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        StandIn.await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The JSON body of a logged request. */
    public static JsonObject body(StandInServer.Logged request) {
        return JsonParser.parseString(request.body).getAsJsonObject();
    }
}
