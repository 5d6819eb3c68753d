/*
 * Starts the mode picker with the extra "locationCode" and checks which row is marked and what
 * result a tap returns. The mark is the right-hand compound drawable (index 2) of a row. A tap
 * finishes the activity with RESULT_OK, a new code and the row's label.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ww.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the positioning mode, started for a result with the current mode's code as a
 * device setting screen would: the current mode is marked, a tap returns the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseLocationTypeActivityTest {

    @Test
    public void marksTheCurrentModeAndReturnsTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationTypeActivity.class);
        // With the code "0111" the second row carries the mark and the first does not.
        intent.putExtra("locationCode", "0111");
        ChooseLocationTypeActivity activity = Robolectric.buildActivity(ChooseLocationTypeActivity.class, intent).setup().get();
        TextView gps = activity.findViewById(R.id.location_1);
        TextView wifi = activity.findViewById(R.id.location_2);
        TextView all = activity.findViewById(R.id.location_3);

        assertTrue(gps.getText().toString().endsWith("GPS"));
        assertNull(gps.getCompoundDrawables()[2]);
        assertNotNull("the current mode is marked", wifi.getCompoundDrawables()[2]);
        assertTrue(all.getText().toString().endsWith("GPS+WIFI+" + activity.getString(R.string.string_base_station)));

        // Tapping the third row finishes with code "1111", and "locationDes" holds that row's full
        // label text.
        all.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("1111", shadow.getResultIntent().getStringExtra("locationCode"));
        assertEquals(all.getText().toString(), shadow.getResultIntent().getStringExtra("locationDes"));
    }
}
