/*
 * Shows an AlarmInfoDialog on a bare Activity with one alarm set through setAlarm and checks its
 * two buttons. View closes the dialog, starts AlarmInfoActivity and leaves a sticky IEvent
 * carrying the alarm's id, while Dismiss closes it and starts nothing. Sticky events are removed
 * after each test because the default EventBus outlives it.
 */
package com.ww.track.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.activity.AlarmInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm popup: one alarm's name, device, time, IMEI and address; "View" opens the alarm's
 * detail as a tapped notification does, "Dismiss" only closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmInfoDialogTest {

    @After
    public void clear() {
        // Without this, the sticky IEvent left by viewOpensTheAlarm would still be on the bus for
        // tests that run later.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The last setAlarm argument is an empty address, which the dialog shows as N/A.
     */
    private static AlarmInfoDialog show(Activity screen) {
        AlarmInfoDialog dialog = new AlarmInfoDialog(screen)
                .setAlarm("7002", "Overspeed", "Truck 01", 1797459133000L, "868120300000017", "");
        dialog.show();
        return dialog;
    }

    @Test
    public void viewOpensTheAlarm() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmInfoDialog dialog = show(screen);
        List<String> texts = Screens.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Overspeed") && texts.contains("Truck 01")
                && texts.contains("868120300000017") && texts.contains("N/A"));

        dialog.findViewById(R.id.alarm_info_view).performClick();
        // Idling lets the click's dismissal and the activity start finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());
        // The sticky IEvent left by View carries type 28 and a deviceAlarmId equal to setAlarm's
        // first argument, 7002.
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(28, event.getType());
        assertEquals("7002", event.getString("deviceAlarmId"));
    }

    @Test
    public void dismissOnlyCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmInfoDialog dialog = show(screen);
        // Dismiss must close the dialog without starting any screen, so the next started intent
        // stays null.
        dialog.findViewById(R.id.btn_dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
