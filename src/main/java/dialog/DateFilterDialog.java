/*
 * Builds a bottom sheet for filtering by a name, a type and a start and end time, and reports the
 * chosen values through a five-argument callback. showDialog must run first: it resets the shared
 * fields startTime, endTime and selectedType, builds the dialog into the dialog field and wires
 * its views to the static handlers. showWithText then fills the name field and shows the sheet.
 * The time handlers open a picker through showDatePicker and store the picked millis, the radio
 * group sets selectedType, reset clears it all, and confirm reads the fields back and passes them
 * on with the isValid result.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ww.track.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import java.text.SimpleDateFormat;
import java.util.Locale;

import basedialog.CommonDialog;
import datepicker.DialogFactory;
import kotlin.Unit;

import u9.DatePickerLabels;

/**
 * 按名称、类型和时间范围筛选的弹窗
 */
public final class DateFilterDialog {
    public final Context context;
    public CommonDialog dialog;
    /**
     * 0 means no end time chosen; showDatePicker then opens at the current time and isValid treats
     * it as unset.
     */
    public long endTime;
    /**
     * 0 means no start time chosen, handled the same way as endTime.
     */
    public long startTime;

    /**
     * -1 stands for the "all" radio button; 0 and 1 come from the off and on buttons in
     * onTypeChanged.
     */
    public int selectedType = -1;

    public DateFilterDialog(Context context) {
        this.context = context;
    }

    /**
     * True when at least one of type, start or end is set; the name is not consulted, so a
     * name-only filter gives false. Example: type -1, start 0, end 0 gives false; type -1, start
     * 0, end set gives true.
     */
    public final boolean isValid(String name, int type, long startTime, long endTime) {
        if (type != -1) {
            return true;
        }
        if (startTime != 0) {
            return true;
        }
        return endTime != 0;
    }

    public final void showDatePicker(long initTime, final Function1<? super Long, Unit> onDateSelected) {
        long initTime2;
        // A zero time means unset, so the picker opens at the current time instead of at the
        // epoch.
        if (initTime == 0) {
            initTime2 = System.currentTimeMillis();
        } else {
            initTime2 = initTime;
        }
        // Sets the picker's confirm and cancel labels on a shared singleton before the picker is
        // created.
        DatePickerLabels.INSTANCE.setLabels(R.string.common_sure, R.string.common_cancel);
        Context context = this.context;
        CommonDialog datePicker = DialogFactory.Companion.createDatePicker(DialogFactory.Companion, context, R.style.dialog_corner_bg, initTime2, new Boolean[]{Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE}, new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long time) {
                // Passes the picked time straight to the caller's callback.
                onDateSelected.invoke(time);
                return Unit.INSTANCE;
            }
        }, false, 0L, 64, null);
        // Shown from the bottom with the same animation and dim as the filter sheet, and dismissed
        // by a touch outside it.
        datePicker.setAnimationStyle(R.style.BottomDialogAnimation);
        datePicker.setCancelOnTouchOutside(true);
        datePicker.setGravity(Gravity.BOTTOM);
        datePicker.setDimAmount(0.3f);
        datePicker.show();
    }

    /**
     * Opens the picker at the current start time; a pick stores it in startTime and writes it into
     * the start field in yyyy-MM-dd HH:mm:ss form, using the device locale.
     */
    public static final void onStartTimeClick(DateFilterDialog owner, CommonDialog commonDialog, View view) {
        owner.showDatePicker(owner.startTime, new Function1<Long, Unit>() {
            public void onDateSelected(long timestamp) {
                DateFilterDialog.setStartTime(owner, timestamp);
                commonDialog.setText(R.id.date_filter_start_time, TimeUtils.millis2String(DateFilterDialog.getStartTime(owner), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            }

            // Unboxes the Long the picker delivers and forwards it to onDateSelected.
            public Unit invoke(Long timestamp) {
                onDateSelected(timestamp.longValue());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Same flow as onStartTimeClick, but for endTime and the end field.
     */
    public static final void onEndTimeClick(DateFilterDialog owner, CommonDialog commonDialog, View view) {
        owner.showDatePicker(owner.endTime, new Function1<Long, Unit>() {
            public void onDateSelected(long timestamp) {
                DateFilterDialog.setEndTime(owner, timestamp);
                commonDialog.setText(R.id.date_filter_end_time, TimeUtils.millis2String(DateFilterDialog.getEndTime(owner), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())));
            }

            public Unit invoke(Long timestamp) {
                onDateSelected(timestamp.longValue());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Clears both text fields and both times. selectedType is not set here; it goes back to -1
     * through onTypeChanged, which the radio group calls when checking the "all" button changes
     * the selection.
     */
    public static final void onResetClick(CommonDialog commonDialog, DateFilterDialog owner, View view) {
        commonDialog.setText(R.id.filter_name, "");
        ((RadioButton) commonDialog.getView(R.id.filter_state_all)).setChecked(true);
        commonDialog.setText(R.id.date_filter_start_time, "");
        commonDialog.setText(R.id.date_filter_end_time, "");
        owner.endTime = 0L;
        owner.startTime = 0L;
    }

    /**
     * Maps the checked radio id to selectedType; an id other than the three known buttons leaves
     * the previous value.
     */
    public static final void onTypeChanged(DateFilterDialog owner, RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.filter_state_all) {
            owner.selectedType = -1;
        } else if (checkedId == R.id.filter_state_off) {
            owner.selectedType = 0;
        } else if (checkedId == R.id.filter_state_on) {
            owner.selectedType = 1;
        }
    }

    /**
     * Hides the keyboard, trims the typed name and hands name, type, start, end and the isValid
     * result to the callback, then dismisses.
     */
    public static final void onConfirmClick(CommonDialog commonDialog, DateFilterDialog owner, Function5 result, View view) {
        KeyboardUtils.hideSoftInput(commonDialog.getView(R.id.filter_name));
        // Because of the trim, a name made only of spaces arrives as an empty string.
        String name = kotlin.text.StringsKt.trim(((TextView) commonDialog.getView(R.id.filter_name)).getText().toString()).toString();
        result.invoke(name, Integer.valueOf(owner.selectedType), Long.valueOf(owner.startTime), Long.valueOf(owner.endTime), Boolean.valueOf(owner.isValid(name, owner.selectedType, owner.startTime, owner.endTime)));
        commonDialog.dismiss();
    }

    public final void showDialog(final Function5<? super String, ? super Integer, ? super Long, ? super Long, ? super Boolean, Unit> result) {
        // Each call builds a fresh dialog, and startTime, endTime and selectedType are cleared
        // to match what it shows.
        startTime = 0L;
        endTime = 0L;
        selectedType = -1;
        // The sheet spans the full screen width and slides up from the bottom; it is built here
        // but not shown, which is left to showWithText.
        CommonDialog commonDialog = new CommonDialog.Builder(this.context, R.style.dialog_corner_bg).setContentView(R.layout.dialog_date_filter).setDimAmount(0.3f).setFullScreen(false).setWidth(ScreenUtils.getScreenWidth()).setAnimationStyle(R.style.BottomDialogAnimation).setFromBottom(true).build();
        dialog = commonDialog;
        if (commonDialog != null) commonDialog.setGravity(Gravity.BOTTOM);
        if (commonDialog != null) {
            commonDialog.setOnClickListener(R.id.date_filter_start_time, view -> onStartTimeClick(this, commonDialog, view));
            commonDialog.setOnClickListener(R.id.date_filter_end_time, view -> onEndTimeClick(this, commonDialog, view));
            commonDialog.setOnClickListener(R.id.btn_filter_reset, view -> onResetClick(commonDialog, this, view));
            ((RadioButton) commonDialog.getView(R.id.filter_state_all)).setChecked(true);
            ((RadioGroup) commonDialog.getView(R.id.filter_state_group)).setOnCheckedChangeListener((group, checkedId) -> onTypeChanged(this, group, checkedId));
            // The "all" button is checked above before the group listener is attached, so that
            // first check does not call onTypeChanged; selectedType is already -1 from the reset.
            commonDialog.setOnClickListener(R.id.btn_filter_confirm, view -> onConfirmClick(commonDialog, this, result, view));
        }
    }

    /**
     * Prefills the name field with the given text, clears its focus and shows the dialog built by
     * showDialog; does nothing if showDialog has not run.
     */
    public final void showWithText(String type) {
        if (dialog!=null) dialog.setText(R.id.filter_name, type);
        if (dialog!=null) ((EditText) dialog.getView(R.id.filter_name)).clearFocus();
        if (dialog!=null) dialog.show();
    }

    /**
     * Static accessors and setters used by the picker callbacks in onStartTimeClick and
     * onEndTimeClick.
     */
    public static final long getEndTime(DateFilterDialog owner) {
        return owner.endTime;
    }

    public static final long getStartTime(DateFilterDialog owner) {
        return owner.startTime;
    }

    public static final void setEndTime(DateFilterDialog owner, long time) {
        owner.endTime = time;
    }

    public static final void setStartTime(DateFilterDialog owner, long time) {
        owner.startTime = time;
    }
}
