package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Stand-in for the jzxiang pickerview library's OnDateSetListener (the library is not served):
 * told the picked time, in epoch milliseconds, when the dialog's sure button is pressed.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
