package app.widget;

import com.ww.track.utils.ConvertUtils;

/**
 * Time helpers of the device picker.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Whole "days", "hours" or "minutes" from time (ms) until now. */
    public static int getTimeDiff(long time, String unit) {
        return ConvertUtils.getPeriodTime(time, unit);
    }
}
