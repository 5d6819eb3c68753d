/*
 * Exercises the map choice screen and reads the right_icon check mark on each row of its list. The
 * test object registers on the default EventBus and records the type of every EventMessage posted.
 * Clicking a row should store the choice in AppConfig under map_switch and chg_map, move the check
 * mark and post exactly one event. Opening the screen with map_switch already true should mark the
 * second row.
 */
package com.ww.track.activity;

import android.view.View;

import com.ww.track.R;
import com.ww.track.Shown;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import common.AppConfig;
import event.EventMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing the map on the map choice screen the Mine tab opens. */
@RunWith(RobolectricTestRunner.class)
public class SwitchMapActivityTest {

    /**
     * Event types received while this instance is registered, appended by onEvent in the order
     * they are posted.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event.getType());
    }

    private static View row(SwitchMapActivity activity, int position) {
        return Shown.row(activity.mRecyclerView, position);
    }

    @Test
    public void choosingTheSecondMapStoresItAndTellsTheMaps() {
        // Registered before the activity is built so no post from setup or the click is missed,
        // and unregistered at the end so later tests leave this list alone.
        EventBus.getDefault().register(this);
        SwitchMapActivity activity = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.right_icon).getVisibility());

        row(activity, 1).performClick();

        assertTrue(AppConfig.getInstance().getBoolean("map_switch"));
        assertTrue(AppConfig.getInstance().getBoolean("chg_map"));
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.right_icon).getVisibility());
        // Exactly one event must follow the click, so any extra post fails the size check before
        // the type is compared.
        assertEquals(1, events.size());
        assertEquals(100001, (int) events.get(0));

        // Clicking the first row again sets map_switch back to false, so row 1 stands for true and
        // row 0 for false.
        row(activity, 0).performClick();
        assertFalse(AppConfig.getInstance().getBoolean("map_switch"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theStoredChoiceIsMarkedWhenTheScreenOpens() {
        AppConfig.getInstance().put("map_switch", Boolean.TRUE);
        SwitchMapActivity activity = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.right_icon).getVisibility());
    }
}
