/*
 * Robolectric tests of DeviceTypeSelectActivity as CreateCustomerActivity starts it. Setup opens
 * the create-customer form from the manager page, clears its device-type field, taps that row and
 * takes the intent the form started. It adds a "data" list holding S20 as the types already
 * chosen. The screen built from that intent is ready once GT06 shows. The tests tick, search and
 * select all, then read the result intent or the state of the submit button.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking the device types of a new sub-account, opened from the create-customer screen:
 * ticks, search, select all, and submit only with a tick.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeSelectActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private DeviceTypeSelectActivity screen;

    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        CreateCustomerActivity form = Robolectric.buildActivity(CreateCustomerActivity.class,
                CardScreens.openFromManager(R.id.manager_create_customer)).setup().get();
        form.supportDeviceType.setText("");
        CardScreens.tap(form.findViewById(R.id.rl_device_type));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Putting "data" replaces any list under that key the form may have set, so S20 is the
        // only type ticked at the start.
        intent.putStringArrayListExtra("data", new java.util.ArrayList<>(Arrays.asList("S20")));
        screen = Robolectric.buildActivity(DeviceTypeSelectActivity.class, intent).setup().get();
        CardScreens.awaitText(screen.mRecyclerView, "GT06");
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void returnsTheTickedTypes() {
        assertTrue("the type given keeps its tick", CardScreens.findText(screen.mRecyclerView, "S20").isSelected());
        CardScreens.tap(CardScreens.findText(screen.mRecyclerView, "GT06"));
        // GT06 is ticked after S20 yet comes before it, so the names follow list order, not the
        // order of the ticks.
        assertEquals("GT06,S20", screen.selectName.getText().toString());

        screen.searchView.setText("C20");
        // Settling lets the filter apply before the list is read.
        CardScreens.settle();
        assertNull(CardScreens.findText(screen.mRecyclerView, "GT06"));
        CardScreens.tap(CardScreens.findText(screen.mRecyclerView, "C20 camera"));
        screen.searchView.setText("");
        // The tick made on C20 camera while the list was filtered survives clearing the search, as
        // the result below shows.
        CardScreens.settle();

        CardScreens.tap(screen.submit);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("GT06", "S20", "C20 camera"),
                shadow.getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void submitsOnlyWithATick() {
        CardScreens.tap(CardScreens.findText(screen.mRecyclerView, "S20"));
        // Unticking the only ticked type leaves nothing chosen, and submit is disabled.
        assertFalse(screen.submit.isEnabled());

        CardScreens.tap(screen.checkAll);
        assertTrue(screen.submit.isEnabled());
        // Select all ticks every type in the list; the ten comma-joined names show that this test
        // data has ten types.
        assertEquals(10, screen.selectName.getText().toString().split(",").length);
        assertTrue(CardScreens.findText(screen.mRecyclerView, "GT06").isSelected());
    }
}
