/*
 * Robolectric tests of DeviceModelActivity: each test logs in as demo, opens the screen with a
 * plain intent and waits until the preset heading appears in the recycler view, so the model list
 * has loaded before any check runs. One test taps a model row and reads the result code and extras
 * left on the activity. The other types a search term and checks that the list is filtered.
 * CardScreens.settle runs after every test.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a device model: the common models first, then all; a search; the pick goes
 * back as id and name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceModelActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private DeviceModelActivity screen;

    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(DeviceModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceModelActivity.class)).setup().get();
        // The list fills asynchronously, so the test waits for the heading text; without this
        // wait, findText could search an empty list.
        CardScreens.awaitText(screen.binding.recyclerView, screen.getString(R.string.device_model_preset));
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void returnsThePickedModel() {
        assertNotNull(CardScreens.findText(screen.binding.recyclerView, screen.getString(R.string.device_model_all)));
        // The tap goes to the parent of the text view that holds the model name, which is its row,
        // not the text itself.
        CardScreens.tap((View) CardScreens.findText(screen.binding.recyclerView, "VT900").getParent());

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // With 0 as the default, a missing id extra fails this check instead of passing it.
        assertEquals(5, shadow.getResultIntent().getIntExtra("id", 0));
        assertEquals("VT900", shadow.getResultIntent().getStringExtra("name"));
    }

    @Test
    public void searchesTheModels() {
        // The search text "c20" is lower case yet matches "C20 camera", so the search ignores
        // case.
        screen.binding.searchInput.setText("c20");
        CardScreens.awaitText(screen.binding.recyclerView, "C20 camera");
        assertNull(CardScreens.findText(screen.binding.recyclerView, "GT06"));
        // Once the list is filtered, the preset heading is hidden along with the models that don't
        // match.
        assertNull(CardScreens.findText(screen.binding.recyclerView, screen.getString(R.string.device_model_preset)));
    }
}
