package app.widget;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class TimeFormatterTest {

    @Test
    public void formatsMillisInTheDeviceZoneAndRoundsDistancesToKm() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            long millis = TimeFormatter.parseDate("2024-03-05") + (9 * 3600 + 30 * 60) * 1000L;
            assertEquals("2024-03-05 09:30:00", TimeFormatter.formatDateTime(millis));
            assertEquals("2024-03-05", TimeFormatter.formatDate(millis));
            assertEquals("0930", TimeFormatter.format("HHmm", millis));
        } finally {
            TimeZone.setDefault(saved);
        }
        assertEquals("1.24", TimeFormatter.formatDistance(1235));
    }
}
