package com.ww.track;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ww.appcore.net.utils.RetrofitUtil;
import com.ww.standin.server.StandInServer;
import com.ww.track.utils.MD5;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import common.AppConfig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helpers of the device settings, fence and instruction screens: a login session on the
 * stand-in, finding views by their text in a laid-out screen or dialog, and the screen the program
 * started.
 */
public final class DeviceScreens {

    /** The demo account's first device (a GT06 of account 1001 in the stand-in's device table). */
    public static final String IMEI = "868120300000017";

    private DeviceScreens() {
    }

    /** Logs in on the stand-in through the app's own login call, so later calls carry the session. */
    public static void login(String user, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", user);
        map.put("password", MD5.getMD5(password));
        RetrofitUtil.getNetSrvice().login(map).blockingFirst();
        AppConfig.getInstance().put("accountName", user);
        AppConfig.getInstance().put("isLogin", 1);
    }

    public static void loginDemo() {
        login("demo", "demo1234");
    }

    /** Lays out the view (480 x 1600) and runs what is pending on the main looper. */
    public static View layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** The first visible TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until a view showing text is under root (laid out again each round, the clock moved on
     * so animations such as a list's refresh run) and returns it.
     */
    public static TextView awaitText(View root, String text) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return findText(layout(root), text) != null;
        });
        return findText(root, text);
    }

    /** The row (the direct child of a list) holding the text. */
    public static View rowOf(TextView text) {
        View view = text;
        while (view.getParent() instanceof View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The dialog shown last, laid out. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    /**
     * Taps a view and runs what the tap posted. ButterKnife's click listeners ignore a tap until
     * the main looper has run since the last one, and a test that ended before that leaves them
     * off: they are let on first.
     */
    public static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing text in the last dialog. */
    public static void tapInDialog(String text) {
        TextView view = findText(dialog().getWindow().getDecorView(), text);
        if (view == null) {
            fail("the dialog shows no \"" + text + "\"");
        }
        tap(view);
    }

    /** The first text field of the last dialog. */
    public static EditText dialogField() {
        EditText field = firstField(dialog().getWindow().getDecorView());
        assertNotNull("the dialog has no text field", field);
        return field;
    }

    private static EditText firstField(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (a plain one or one with a view of its own), or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            text = String.join(" ", Screens.visibleTexts(toast.getView()));
        }
        return text;
    }

    /** The next screen the program started, of cls (waits up to 5 s), else fails. */
    public static Intent started(Class<?> cls) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** A member of a request's JSON body as text (null when absent). */
    public static String bodyValue(StandInServer.Logged request, String name) {
        JsonElement value = JsonParser.parseString(request.body).getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
