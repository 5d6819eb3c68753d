package range;

import java.util.Calendar;

/**
 * The preset periods of the date-range popup, each {start, end} in epoch ms: first this month (its
 * first day 00:00 to now), second last month (whole), third the last three months (to now), fourth
 * today (00:00 to now).
 */
public final class PresetRanges {

    public static final Companion Companion = new Companion();

    private PresetRanges() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Long[] first() {
            Calendar start = startOfDay();
            start.set(Calendar.DAY_OF_MONTH, 1);
            return new Long[]{start.getTimeInMillis(), System.currentTimeMillis()};
        }

        public Long[] second() {
            Calendar start = startOfDay();
            start.set(Calendar.DAY_OF_MONTH, 1);
            long end = start.getTimeInMillis() - 1;
            start.add(Calendar.MONTH, -1);
            return new Long[]{start.getTimeInMillis(), end};
        }

        public Long[] third() {
            Calendar start = startOfDay();
            start.add(Calendar.MONTH, -3);
            return new Long[]{start.getTimeInMillis(), System.currentTimeMillis()};
        }

        public Long[] fourth() {
            return new Long[]{startOfDay().getTimeInMillis(), System.currentTimeMillis()};
        }

        private static Calendar startOfDay() {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            return day;
        }
    }
}
