/*
 * Builds a bottom-anchored filter dialog where the user enters a path, picks a request method and
 * picks start and end times, then returns those values through a five-argument callback on
 * confirm. The method and times live in the type, startTime and endTime fields, and the date
 * callbacks write the times back through the static setters. showFilterDialog only builds and
 * wires the dialog; showWithText fills in the path and shows it. A separate input dialog takes one
 * value for a key and returns it formatted; showInputDialog builds it and showInfo fills and shows
 * it.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.track.R;
import com.ww.tracknew.utils.ColorResolver;

import com.blankj.utilcode.util.ScreenUtils;

import app.widget.ParamFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.text.StringsKt;

import basedialog.CommonDialog;

import datepicker.DialogFactory;

import toast.ToastHelper;

public final class FilterDialog {
    public final Context context;
    /**
     * -1 means all methods, and 0, 1 and 2 follow the HTTP, HTTPS and TCP radio buttons, as mapped
     * in the checked-change listener below.
     */
    public int type = -1;
    /**
     * Times are epoch milliseconds, and 0 means no time was chosen; both showDatePicker and
     * isValid depend on that meaning.
     */
    public long startTime;
    public long endTime;

    public CommonDialog dialog;
    public CommonDialog inputDialog;

    public FilterDialog(Context context) {
        this.context = context;
    }

    // Static accessors used by the date callbacks.
    public static final long getEndTime(FilterDialog filterDialog) {
        return filterDialog.endTime;
    }

    public static final long getStartTime(FilterDialog filterDialog) {
        return filterDialog.startTime;
    }

    public static final void setEndTime(FilterDialog filterDialog, long endTime) {
        filterDialog.endTime = endTime;
    }

    public static final void setStartTime(FilterDialog filterDialog, long startTime) {
        filterDialog.startTime = startTime;
    }

    public final void showFilterDialog(Function5<? super String, ? super Integer, ? super Long, ? super Long, ? super Boolean, Unit> result) {
        // The dialog cannot be cancelled by back press or an outside touch; only the confirm
        // button dismisses it.
        dialog = new CommonDialog.Builder(context, R.style.AlertDialogTheme).
                setLayout(R.layout.dialog_new_filter).
                setDimAmount(0.3f).
                setCancelable(false).
                setWidth(ScreenUtils.getScreenWidth()).
                setAnimStyle(R.style.bottom_window_animation).
                setFullScreen(true).
                build();
        if (dialog != null) {
            dialog.setGravity(Gravity.BOTTOM);
        }
        if (dialog != null) {
            dialog.setOnClickListener(R.id.tv_start_time, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The current startTime seeds the picker, and the callback stores the picked
                    // time back on this object and shows it in the start field.
                    showDatePicker(startTime, new StartDateCallback(FilterDialog.this, dialog));

                }
            });
            dialog.setOnClickListener(R.id.tv_end_time, new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    showDatePicker(endTime, new EndDateCallback(FilterDialog.this, dialog));
                }
            });
            dialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Cancel resets the path, the method and both times to their defaults but
                    // leaves the dialog open. If another method was checked, checking All fires
                    // the group listener, which sets type back to -1.
                    dialog.setText(R.id.et_path, "");
                    ((RadioButton) dialog.findView(R.id.radio_method_all)).setChecked(true);
                    dialog.setText(R.id.tv_start_time, "");
                    dialog.setText(R.id.tv_end_time, "");
                    startTime = 0;
                    endTime = 0;
                }
            });
            ((RadioButton) dialog.findView(R.id.radio_method_all)).setChecked(true);
            ((RadioGroup) dialog.findView(R.id.radio_request_method)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An id not listed here leaves type unchanged.
                    switch (checkedId) {
                        case R.id.radio_method_all:
                            type = -1;
                            break;
                        case R.id.radio_method_http:
                            type = 0;
                            break;
                        case R.id.radio_method_https:
                            type = 1;
                            break;
                        case R.id.radio_method_tcp:
                            type = 2;
                            break;
                    }
                }
            });

            dialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The path is trimmed before it is reported, and an empty path is still
                    // reported.
                    String queryPath = StringsKt.trim(((TextView) dialog.findView(R.id.et_path)).getText().toString()).toString();
                    // For example, type -1, startTime 0 and endTime 5000 give true; all defaults
                    // give false, whatever the path holds.
                    boolean saved = isValid(queryPath, type, startTime, endTime);
                    result.invoke(queryPath, type, startTime, endTime, saved);
                    // The dialog closes only after the callback has returned.
                    dialog.dismiss();
                }
            });
        }
    }

    public final void showDatePicker(long dateTime, Function1<? super Long, Unit> callback) {
        // A time of 0 opens the picker at the current moment rather than at the epoch.
        long currentTime = dateTime == 0 ? System.currentTimeMillis() : dateTime;
        ToastHelper.INSTANCE.showToast(R.string.ok, R.string.cancel);
        CommonDialog dateDialog = DialogFactory.Companion.showDateDialog$default(DialogFactory.Companion, context, R.style.AlertDialogTheme,
                currentTime, new Boolean[]{true, true, true, true, true, false}, new PickerCallback(callback), false, 0L, 64, null);
        // Window animation, outside-touch cancel, gravity and dim are all set on the picker before
        // show is called.
        dateDialog.setWindowAnimations(R.style.bottom_window_animation);
        dateDialog.setCancelOnTouchOutside(true);
        dateDialog.setGravity(Gravity.BOTTOM);
        dateDialog.setDimAmount(0.3f);
        dateDialog.show();
    }


    // True when any filter other than the path is set.
    public final boolean isValid(String queryPath, int type, long startTime, long endTime) {
        if (type != -1) {
            return true;
        }
        if (startTime != 0) {
            return true;
        }
        if (endTime != 0) {
            return true;
        }
        return false;
    }

    public final void showInputDialog(final String key, final Function2<? super String, ? super String, Unit> result) {
        // Any earlier input dialog is dismissed before its replacement is stored, so this object
        // keeps at most one open.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        inputDialog = new CommonDialog.Builder(context, R.style.AlertDialogTheme).
                setLayout(R.layout.dialog_filter_edit).
                setDimAmount(0.3f).
                setCancelable(false).
                setWidth(ScreenUtils.getScreenWidth()).
                setAnimStyle(R.style.bottom_window_animation).
                setFullScreen(true).
                build();
        if (inputDialog != null) {
            // Each label is a string resource with a colon appended.
            inputDialog.setText(R.id.tv_type_name, ColorResolver.INSTANCE.getString(R.string.title_method) + ":");
            inputDialog.setText(R.id.tv_start_time_name, ColorResolver.INSTANCE.getString(R.string.time) + ":");
            inputDialog.setText(R.id.tv_end_time_name, ColorResolver.INSTANCE.getString(R.string.time_end) + ":");
            inputDialog.setText(R.id.tv_key_name, ColorResolver.INSTANCE.getString(R.string.key) + ":");

            inputDialog.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });
            inputDialog.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });
            inputDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = StringsKt.trim(((EditText) inputDialog.findView(R.id.et_input_value)).getText().toString()).toString();
                    // Whitespace-only input trims to empty, so it shows the toast and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.showShort(ColorResolver.INSTANCE.getString(R.string.str_had_input_null));
                    } else {
                        // The key is passed through unchanged, and only the value goes through
                        // ParamFormatter.
                        result.invoke(key, ParamFormatter.format(value));
                        inputDialog.dismiss();
                    }
                }
            });
        }
        if (inputDialog != null) {
            inputDialog.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Does nothing until showFilterDialog has built the dialog.
     */
    public final void showWithText(String queryPath) {
        if (dialog != null) {
            dialog.setText(R.id.et_path, queryPath);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * type is shown as its decimal text, so 2 becomes "2"; nothing happens until showInputDialog
     * has built the input dialog.
     */
    public final void showInfo(String name, String value, int type) {
        if (inputDialog != null) {
            inputDialog.setText(R.id.tv_input_value_name, name);
            inputDialog.setText(R.id.tv_input_value, value);
            inputDialog.setText(R.id.tv_type, String.valueOf(type));
        }
        if (inputDialog != null) {
            inputDialog.show();
        }
    }

}
