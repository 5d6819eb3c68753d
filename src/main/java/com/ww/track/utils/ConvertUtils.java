package com.ww.track.utils;

/**
 * Conversions of the device lists: how long ago a time was.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * Whole units ("days", "hours" or "minutes"; anything else: seconds) from time (ms) until now;
     * a time in the future gives 0.
     */
    public static int getPeriodTime(long time, String unit) {
        long elapsed = Math.max(0, System.currentTimeMillis() - time) / 1000;
        if ("days".equals(unit)) {
            return (int) (elapsed / (24 * 60 * 60));
        }
        if ("hours".equals(unit)) {
            return (int) (elapsed / (60 * 60));
        }
        if ("minutes".equals(unit)) {
            return (int) (elapsed / 60);
        }
        return (int) elapsed;
    }
}
