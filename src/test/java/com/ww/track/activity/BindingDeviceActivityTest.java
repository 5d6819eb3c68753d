/*
 * Opens the bind-device screen, checks its title and that the back container finishes it.
 */
package com.ww.track.activity;

import android.widget.TextView;

import com.ww.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bind-device screen: its title bar, whose back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class BindingDeviceActivityTest {

    @Test
    public void showsItsTitleAndGoesBack() {
        BindingDeviceActivity activity = Robolectric.buildActivity(BindingDeviceActivity.class).setup().get();
        assertEquals(activity.getString(R.string.binding_device_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The click lands on the container holding the back arrow, not on the arrow itself.
        activity.findViewById(R.id.ll_back_container).performClick();
        assertTrue(activity.isFinishing());
    }
}
