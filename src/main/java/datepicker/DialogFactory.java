/*
 * Builds the date and time wheel dialog out of plain views: a bar of two text buttons above a row
 * of NumberPicker wheels, wrapped in a CommonDialog. The Companion entry points that take a mask
 * resolve the cyclic and minTime defaults from it and pass everything on to build, which also
 * backs showDateTimePicker. Inside build, the start Calendar and the six-slot pickers array are
 * shared by two handlers. The month listener uses them to resize the day wheel, and the Confirm
 * click copies start, overwrites the shown fields and reports the result.
 */
package datepicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ww.track.R;

import java.util.Calendar;

import basedialog.CommonDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import u9.DatePickerLabels;

/**
 * The date / time wheel dialog: one wheel per field switched on in fields (year, month, day, hour,
 * minute, second), starting on the given time (epoch ms); Confirm hands the picked time (ms, the
 * fields switched off taken from the start time, an unshown second as 0) to the callback and
 * closes. With cyclic the wheels wrap around; a minTime above 0 is the earliest time that can be
 * confirmed (an earlier pick gives minTime). Its buttons are labelled as u9.DatePickerLabels says
 * (Cancel / Confirm unless a screen set others). Reached through Companion, as the screens call it.
 */
public final class DialogFactory {

    /**
     * The single instance through which callers reach the entry points; the static methods ignore
     * their companion argument.
     */
    public static final Companion Companion = new Companion();

    private DialogFactory() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Shows the picker; mask bit 32 leaves cyclic false, bit 64 leaves minTime 0. */
        public static CommonDialog show$default(Companion companion, Context context, int themeRes, long selected,
                                                Boolean[] fields, Function1<? super Long, Unit> callback,
                                                boolean cyclic, long minTime, int mask, Object marker) {
            // Resolves the mask defaults through createDatePicker, then shows the dialog before
            // returning it, so the caller gets a visible dialog.
            CommonDialog dialog = createDatePicker(companion, context, themeRes, selected, fields, callback, cyclic, minTime, mask, marker);
            dialog.show();
            return dialog;
        }

        public static CommonDialog showDateDialog$default(Companion companion, Context context, int themeRes, long selected,
                                                          Boolean[] fields, Function1<? super Long, Unit> callback,
                                                          boolean cyclic, long minTime, int mask, Object marker) {
            // Delegates unchanged to show$default, so this path also shows the dialog.
            return show$default(companion, context, themeRes, selected, fields, callback, cyclic, minTime, mask, marker);
        }

        /** Makes the picker without showing it. */
        public static CommonDialog createDatePicker(Companion companion, Context context, int themeRes, long selected,
                                                    Boolean[] fields, Function1<? super Long, Unit> callback,
                                                    boolean cyclic, long minTime, int mask, Object marker) {
            // A set bit 32 forces false whatever was passed, e.g. mask 96 with cyclic true gives
            // false; with the bit clear, the passed value is used.
            boolean useCyclic = (mask & 32) == 0 && cyclic;
            // A set bit 64 gives 0, which switches off the earliest-time clamp on Confirm.
            long useMin = (mask & 64) == 0 ? minTime : 0L;
            return build(context, themeRes, selected, fields, callback, useCyclic, useMin);
        }

        public CommonDialog showDateTimePicker(Context context, int themeRes, long selected, Boolean[] fields,
                                               Function1<? super Long, Unit> callback) {
            // No wrapping and no minimum: the same as a mask call with bits 32 and 64 set.
            CommonDialog dialog = build(context, themeRes, selected, fields, callback, false, 0L);
            dialog.show();
            return dialog;
        }

        private static CommonDialog build(Context context, int themeRes, long selected, Boolean[] fields,
                                          Function1<? super Long, Unit> callback, boolean cyclic, long minTime) {
            Calendar start = Calendar.getInstance();
            // A selected value of 0 or below means now. start supplies the initial wheel positions
            // and every field whose wheel is hidden.
            start.setTimeInMillis(selected > 0 ? selected : System.currentTimeMillis());

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFFFFFFF);
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = barButton(context, DatePickerLabels.INSTANCE.getCancelRes(), Gravity.START);
            TextView confirm = barButton(context, DatePickerLabels.INSTANCE.getConfirmRes(), Gravity.END);
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(bar);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER);
            root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            int year = start.get(Calendar.YEAR);
            NumberPicker[] pickers = new NumberPicker[6];
            // Each row holds min, max and initial value for one wheel, in the order year, month,
            // day, hour, minute, second. The year spans 50 either side of the start year (a start
            // year Y gives Y-50 to Y+50). Months show 1–12 while Calendar.MONTH is 0-based, hence
            // the +1 here and the -1 on Confirm.
            int[][] ranges = {
                    {year - 50, year + 50, year},
                    {1, 12, start.get(Calendar.MONTH) + 1},
                    {1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH)},
                    {0, 23, start.get(Calendar.HOUR_OF_DAY)},
                    {0, 59, start.get(Calendar.MINUTE)},
                    {0, 59, start.get(Calendar.SECOND)},
            };
            for (int i = 0; i < pickers.length; i++) {
                // A null array, an array shorter than six or an entry that is not TRUE hides that
                // wheel. With no wheels at all, Confirm returns start with seconds and millis
                // cleared.
                boolean shown = fields != null && i < fields.length && Boolean.TRUE.equals(fields[i]);
                if (!shown) {
                    continue;
                }
                NumberPicker picker = new NumberPicker(context);
                picker.setMinValue(ranges[i][0]);
                picker.setMaxValue(ranges[i][1]);
                picker.setValue(ranges[i][2]);
                // Wheels wrap from max back to min only when cyclic is set.
                picker.setWrapSelectorWheel(cyclic);
                // Pads to two digits, e.g. 7 becomes "07"; values of 10 and above, such as years,
                // are shown unchanged.
                picker.setFormatter(value -> value < 10 ? "0" + value : String.valueOf(value));
                pickers[i] = picker;
                // Weight 1 with width 0 gives every shown wheel an equal share of the row.
                wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            // The day wheel follows the month's length.
            NumberPicker.OnValueChangeListener monthChange = (picker, oldVal, newVal) -> {
                // Without a day wheel there is nothing to resize; Confirm clamps the day itself.
                if (pickers[2] == null) {
                    return;
                }
                Calendar month = Calendar.getInstance();
                // clear() plus day 1 make the month-length lookup depend only on the year and
                // month, not on the current time.
                month.clear();
                month.set(pickers[0] != null ? pickers[0].getValue() : start.get(Calendar.YEAR),
                        (pickers[1] != null ? pickers[1].getValue() : start.get(Calendar.MONTH) + 1) - 1, 1);
                // For example, February in a leap year gives 29. NumberPicker lowers the current
                // value if it now exceeds the new maximum.
                pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            };
            // The listener is set only on the year and month wheels; until one of them changes,
            // the day wheel keeps start's month length.
            if (pickers[0] != null) {
                pickers[0].setOnValueChangedListener(monthChange);
            }
            if (pickers[1] != null) {
                pickers[1].setOnValueChangedListener(monthChange);
            }

            CommonDialog dialog = new CommonDialog(context, themeRes, root);
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            cancel.setOnClickListener(v -> dialog.dismiss());
            confirm.setOnClickListener(v -> {
                // Works on a copy, so start stays untouched and repeated confirms begin from the
                // same base.
                Calendar picked = (Calendar) start.clone();
                int[] calendarFields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
                        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
                // Parking the day on 1 keeps the month from rolling over when the later
                // getActualMaximum forces a recompute. For example, with start on the 31st and
                // April picked, day 31 would turn into May 1 and report May's length.
                picked.set(Calendar.DAY_OF_MONTH, 1);
                for (int i = 0; i < pickers.length; i++) {
                    if (pickers[i] != null) {
                        // The month wheel's value of 1–12 becomes Calendar's 0–11.
                        picked.set(calendarFields[i], i == 1 ? pickers[i].getValue() - 1 : pickers[i].getValue());
                    }
                }
                if (pickers[2] == null) {
                    // Without a day wheel, start's day is kept but clamped to the picked month's
                    // length, e.g. the 31st with February picked in a non-leap year becomes the
                    // 28th.
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(start.get(Calendar.DAY_OF_MONTH),
                            picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                if (pickers[5] == null) {
                    // A hidden second wheel gives second 0, not start's second; the millisecond
                    // below is always 0.
                    picked.set(Calendar.SECOND, 0);
                }
                picked.set(Calendar.MILLISECOND, 0);
                long time = picked.getTimeInMillis();
                // The clamp applies only when minTime is above 0; an earlier pick is raised to
                // exactly minTime.
                if (minTime > 0 && time < minTime) {
                    time = minTime;
                }
                // The dialog closes before the callback runs; with a null callback, Confirm only
                // closes it.
                dialog.dismiss();
                if (callback != null) {
                    callback.invoke(time);
                }
            });
            return dialog;
        }

        private static TextView barButton(Context context, int textRes, int gravity) {
            TextView button = new TextView(context);
            button.setText(textRes);
            button.setGravity(gravity | Gravity.CENTER_VERTICAL);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // 14 dp converted to pixels and truncated, used as padding on all four sides.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            button.setPadding(pad, pad, pad, pad);
            // The colour depends only on gravity: END, which is the confirm button, gets one
            // colour and any other gravity gets the second.
            button.setTextColor(gravity == Gravity.END ? 0xFF2F6BFF : 0xFF8A8F99);
            button.setClickable(true);
            button.setVisibility(View.VISIBLE);
            return button;
        }
    }
}
