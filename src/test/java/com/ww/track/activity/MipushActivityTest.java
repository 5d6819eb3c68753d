/*
 * Drives MipushActivity with notification intents and checks what it starts and when, using the
 * paused main looper to step through the half-second delay. An alarm message leads to
 * AlarmInfoActivity plus a sticky IEvent carrying the alarm id, and that id then reaches the
 * detail fragment and the server's getAlarmDetail request. Sticky events live on the process-wide
 * default EventBus, so they are cleared after each test.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Looper;

import com.ww.appcore.bean.IEvent;
import com.ww.track.StandIn;
import com.ww.track.fragment.AlarmInfoGoogleFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped alarm notification: the push service opens MipushActivity with the message in the
 * "body" extra; half a second later the alarm's detail opens (event 28 with its id), or the main
 * screen when the message carries none.
 */
@RunWith(RobolectricTestRunner.class)
public class MipushActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void clear() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * A null body leaves the "body" extra out entirely, which is a separate case from a message
     * whose custom field is empty.
     */
    private static Intent notification(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class);
        if (body != null) {
            intent.putExtra("body", body);
        }
        return intent;
    }

    @Test
    public void openingAnAlarmNotificationShowsTheAlarm() {
        AlarmLogin.as("demo", "demo1234");
        // The inner "custom" value is itself JSON, escaped inside the outer string, holding
        // deviceAlarmId 7002. That id is what the event and the detail request must carry.
        String message = "{\"body\":{\"title\":\"Overspeed\",\"custom\":\"{\\\"deviceAlarmId\\\":7002}\"}}";
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class, notification(message)).setup().get();
        // idle runs only tasks that are already due, so the delayed start has not fired yet.
        // idleFor below moves the clock the full 500 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not before half a second", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(push.isFinishing());
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(28, event.getType());
        assertEquals("7002", event.getString("deviceAlarmId"));

        // The detail screen is built from the exact intent the push screen started, so it gets the
        // same extras.
        AlarmInfoActivity detail = Robolectric.buildActivity(AlarmInfoActivity.class, next).setup().get();
        AlarmInfoGoogleFragment fragment = (AlarmInfoGoogleFragment) detail.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The detail request goes out asynchronously, so the test waits for the server to record
        // it before reading its "id" parameter.
        StandIn.await(() -> !standIn.server.requests("getAlarmDetail").isEmpty());
        assertEquals("7002", standIn.server.requests("getAlarmDetail").get(0).param("id"));
        assertEquals("7002", fragment.alarmId);
    }

    @Test
    public void aNotificationWithAnEmptyCustomFieldOpensTheMainScreen() {
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class,
                notification("{\"body\":{\"title\":\"Overspeed\",\"custom\":\"\"}}")).setup().get();
        // A plain idle is enough here: the main screen's start is asserted without advancing the
        // clock by the half second.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(push.isFinishing());
    }

    @Test
    public void aNotificationWithoutAMessageOpensTheMainScreen() {
        MipushActivity push = Robolectric.buildActivity(MipushActivity.class, notification(null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(push.isFinishing());
    }
}
