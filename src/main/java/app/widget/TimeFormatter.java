package app.widget;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in epoch milliseconds, in the device's time zone, and rounds distances for
 * display.
 */
public final class TimeFormatter {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    private TimeFormatter() {
    }

    /** The time in the given pattern: format("HH:mm", t) gives e.g. "09:30". */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm:ss"; a null time gives "". */
    public static String formatDateTime(Long millis) {
        return millis == null ? "" : format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm:ss"; a null time gives "". */
    public static String formatTime(Long millis) {
        return formatDateTime(millis);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(DATE, millis);
    }

    /** The start of the day "yyyy-MM-dd" in milliseconds; an unreadable date gives 0. */
    public static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        try {
            Date parsed = new SimpleDateFormat(DATE, Locale.getDefault()).parse(date.trim());
            return parsed == null ? 0L : parsed.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * A distance in metres as kilometres with two decimals, rounded half up: 1234.5 gives
     * "1.23", 5 gives "0.01".
     */
    public static String formatDistance(double metres) {
        return new BigDecimal(metres).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
