package app.permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClickIntervalCheckerTest {

    @Test
    public void aSecondTapWithinTheIntervalIsDroppedAndALaterOnePasses() {
        ClickIntervalChecker checker = ClickIntervalChecker.aspectOf();
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickIntervalChecker.MIN_INTERVAL_MS));
        assertTrue(checker.isClickAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse("double tap", checker.isAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickIntervalChecker.MIN_INTERVAL_MS - 300));
        assertTrue("a full interval after the first tap", checker.isIntervalPassed());
    }
}
