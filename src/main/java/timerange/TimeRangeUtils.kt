package timerange

import java.util.Calendar

/**
 * The time ranges of the report filters, each {start, end} in epoch ms and ending at the end of
 * today: full (from 0), short (the last 7 days), medium (the last 30 days), long (the last 365
 * days). A range's first day starts at 00:00.
 */
class TimeRangeUtils {
    companion object {
        @JvmStatic
        fun getFullRange(): Array<Long> = arrayOf(0L, endOfToday())

        @JvmStatic
        fun getShortRange(): Array<Long> = lastDays(7)

        @JvmStatic
        fun getMediumRange(): Array<Long> = lastDays(30)

        @JvmStatic
        fun getLongRange(): Array<Long> = lastDays(365)

        private fun lastDays(days: Int): Array<Long> {
            val start = Calendar.getInstance()
            start.add(Calendar.DAY_OF_YEAR, -(days - 1))
            start.set(Calendar.HOUR_OF_DAY, 0)
            start.set(Calendar.MINUTE, 0)
            start.set(Calendar.SECOND, 0)
            start.set(Calendar.MILLISECOND, 0)
            return arrayOf(start.timeInMillis, endOfToday())
        }

        private fun endOfToday(): Long {
            val end = Calendar.getInstance()
            end.set(Calendar.HOUR_OF_DAY, 23)
            end.set(Calendar.MINUTE, 59)
            end.set(Calendar.SECOND, 59)
            end.set(Calendar.MILLISECOND, 999)
            return end.timeInMillis
        }
    }
}
