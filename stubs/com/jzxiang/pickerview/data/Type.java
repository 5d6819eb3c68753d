package com.jzxiang.pickerview.data;

/**
 * Stand-in for the jzxiang pickerview library's Type (the library is not served): which fields
 * the TimePickerDialog lets the user pick.
 */
public enum Type {
    /** Year, month and day; the time of day is kept from the current millis. */
    YEAR_MONTH_DAY,
    /** Hour and minute, on the day of the current millis. */
    HOURS_MINS
}
