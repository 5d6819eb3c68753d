/*
 * Builds UnitSelectActivity, checks that row 0 shows the metric label with its tick visible while
 * row 1's tick is not, then taps row 1. The tap must store 1002 under CURRENT_PHONE_UNIT in
 * AppConfig, start SplashActivity and finish the unit screen.
 */
package com.ww.tracknew.wkactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;
import com.ww.track.Shown;
import com.ww.track.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the distance unit on the unit screen the Mine tab opens. */
@RunWith(RobolectricTestRunner.class)
public class UnitSelectActivityTest {

    @Test
    public void choosingImperialStoresItAndRestartsTheApp() {
        UnitSelectActivity activity = Robolectric.buildActivity(UnitSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Shown.row returns the row views by position, so 0 and 1 follow the list's order.
        View metric = Shown.row(list, 0);
        View imperial = Shown.row(list, 1);
        assertEquals(activity.getString(R.string.metric_unit), ((TextView) metric.findViewById(R.id.tvLabel)).getText().toString());
        assertEquals(View.VISIBLE, metric.findViewById(R.id.ivTip).getVisibility());
        assertNotEquals(View.VISIBLE, imperial.findViewById(R.id.ivTip).getVisibility());

        // The click goes to llItemRoot, the row's root view, where the row's tap is handled.
        imperial.findViewById(R.id.llItemRoot).performClick();

        // The value is read back from the AppConfig singleton rather than from the screen.
        assertEquals(1002, AppConfig.getInstance().getInt("CURRENT_PHONE_UNIT"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
