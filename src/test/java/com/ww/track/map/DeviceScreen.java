package com.ww.track.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ww.appcore.bean.IEvent;
import com.ww.track.StandIn;
import com.ww.track.activity.DeviceDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AppConfig;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helper of the device-screen tests: opens a device the way the device lists do (the
 * sticky event 1 with the row's values, then the device screen with them as extras), with the
 * Baidu or the Google map variant, and taps through it.
 */
public final class DeviceScreen {

    public static final String TRUCK = "868120300000017";

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private DeviceScreen() {
    }

    /** The Baidu map variant (the app's language zh-CN) or the Google one (the default, en). */
    public static void useBaiduMap(boolean baidu) {
        LocationClient.resetTestState();
        AppConfig.getInstance().put("language", baidu ? "zh" : "en");
        AppConfig.getInstance().put("country", baidu ? "CN" : "US");
    }

    /** The row values a list posts for the stand-in's Truck 01. */
    public static Map<String, String> truckRow() {
        Map<String, String> data = new HashMap<>();
        data.put("imei", TRUCK);
        data.put("name", "Truck 01");
        data.put("status", "1");
        data.put("statusTime", "1797457453000");
        data.put("heartTime", "1797460993000");
        data.put("gpsTime", "1797460933000");
        data.put("lat", "22.5431");
        data.put("lng", "114.0579");
        data.put("iconType", "1");
        return data;
    }

    /** Opens the device screen for the row as the lists do. */
    public static ActivityController<DeviceDetailActivity> open(Map<String, String> row) {
        EventBus.getDefault().postSticky(new IEvent(1, row));
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> e : row.entrySet()) {
            extras.putString(e.getKey(), e.getValue());
        }
        return open(extras);
    }

    /** Opens the device screen with these extras only (no event 1). */
    public static ActivityController<DeviceDetailActivity> open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtras(extras);
        return keep(Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup());
    }

    /** Closes the screens the test opened and drops the sticky events (EventBus outlives a test). */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen that finished itself
            }
        }
        opened.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static <C extends ActivityController<?>> C keep(C controller) {
        opened.add(controller);
        return controller;
    }

    /** Taps the view and lets the main looper run (the click guard resets on it). */
    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the program started, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen started next, built from the program's intent. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertNotNull("no screen was started", next);
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + cls.getName());
        }
        return keep(Robolectric.buildActivity(cls, next).setup()).get();
    }

    /** The first view of the class under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view under root showing exactly text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (also of one showing a view of its own), or null. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        TextView view = toast.getView() == null ? null : first(toast.getView(), TextView.class);
        return view == null ? text : view.getText().toString();
    }

    /** Points the app at a server that cannot be reached (no answer ever arrives). */
    public static void serverUnreachable() {
        api.ApiConstants.setHost("http://127.0.0.1:9/");
    }

    /** The requests to the path that carry the parameter with the value. */
    public static long count(StandIn standIn, String path, String param, String value) {
        return standIn.server.requests(path).stream().filter(r -> value.equals(r.param(param))).count();
    }

    /** Waits (main looper running) for the number of requests to the path to reach count. */
    public static void awaitRequests(StandIn standIn, String path, int count) {
        StandIn.await(() -> standIn.server.requests(path).size() >= count);
    }
}
