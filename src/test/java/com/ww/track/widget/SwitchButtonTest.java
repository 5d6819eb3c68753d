package com.ww.track.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void withAListenerATapOnlyReportsTheStateTheScreenTurnsIt() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        button.performClick();
        assertTrue("without a listener a tap turns it", button.isChecked());

        List<Boolean> reported = new ArrayList<>();
        button.setBtnOnClickListener((view, isChecked) -> reported.add(isChecked));
        button.performClick();
        assertEquals(1, reported.size());
        assertTrue(reported.get(0));
        assertTrue("the switch waits for the screen", button.isChecked());
        button.toggle();
        assertFalse(button.isChecked());
    }
}
