/*
 * Shows a popup, attached to a given view, where the user picks a start and end time. Preset radio
 * buttons fill both dates, each time label opens a bottom date dialog that changes one end, and a
 * confirm button checks the range before reporting it. startDate and endDate are shared mutable
 * Dates that applyPreset, the dialog callbacks, bindLabels and the confirm check all read or
 * change in place. checkedId carries the chosen preset from one attachToView call to the next.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.ww.track.R;
import com.blankj.utilcode.util.TimeUtils;
import basedialog.CommonDialog;
import kotlin.jvm.functions.Function1;
import logging.EventLogger;
import datepicker.DialogFactory;
import popup.PopupHelper;
import range.PresetRanges;
import kotlin.Unit;

public final class DateRangePicker {
    public final long tenYearsMillis = 315360000000L;
    public Date startDate;
    public Date endDate;
    public PopupDialogBuilder dialogBuilder;
    public Context context;
    public TextView startView;
    public TextView endView;
    public OnRangeSelectedListener listener;
    /**
     * The preset that is checked and applied when the popup opens; it starts as the last-month
     * preset and follows each later pick.
     */
    public int checkedId = R.id.preset_last_month;

    public interface OnRangeSelectedListener {
        void onRangeSelected(long startTime, long endTime);
    }

    /**
     * Only the stored id changes here; the dates stay as they are until the next attachToView
     * checks this preset and applies it.
     */
    public final void resetPreset() {
        checkedId = R.id.preset_this_month;
    }

    public DateRangePicker(Context context) {
        this.context = context;
        dialogBuilder = new PopupDialogBuilder(context);
        startDate = new Date();
        endDate = new Date();
    }

    /**
     * The dialog opens at the selected time in milliseconds, and callback is handed to it wrapped
     * in a DateSelectedCallback.
     */
    public final void showDatePicker(long selected, Function1<? super Long, Unit> callback) {
        EventLogger.Companion.logEvent(R.string.common_sure, R.string.common_cancel);
        // The mask 96 lets the last two arguments take their default values.
        CommonDialog showChoose = DialogFactory.Companion.show$default(DialogFactory.Companion, context, R.style.dialog_corner_bg, selected, new Boolean[]{true, true, true, true, true, false}, new DateSelectedCallback(callback), false, 0L, 96, null);
        showChoose.setTitle(R.style.BottomDialogAnimation);
        showChoose.setGravity(Gravity.BOTTOM);
        showChoose.setDimAmount(0.3f);
    }

    public final Date getStartDate() {
        return startDate;
    }

    public final Date getEndDate() {
        return endDate;
    }

    public final void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ids outside the four presets leave both dates unchanged. setTime writes into the existing
     * Date objects, so Dates returned earlier by the getters change as well.
     */
    public final void applyPreset(int id) {
        Long[] range = null;
        switch (id) {
            case R.id.preset_this_month:
                range = PresetRanges.Companion.first();
                break;
            case R.id.preset_last_month:
                range = PresetRanges.Companion.second();
                break;
            case R.id.preset_last_3_months:
                range = PresetRanges.Companion.third();
                break;
            case R.id.preset_today:
                range = PresetRanges.Companion.fourth();
                break;
            default:
        }
        if (range != null) {
            startDate.setTime(range[0]);
            endDate.setTime(range[1]);
        }
    }

    public final void attachToView(@NonNull View view) {
        // The dates are null here only if a caller cleared the public fields. They are then
        // rebuilt from the last-month preset, though applyPreset below overwrites them for any
        // known checkedId.
        if (startDate == null || endDate == null) {
            Long[] range = PresetRanges.Companion.second();
            startDate = new Date();
            endDate = new Date();
            if (startDate != null)
                startDate.setTime(range[0]);
            if (endDate != null)
                endDate.setTime(range[1]);
        }
        PopupHelper.PopupHolder holder;
        if (dialogBuilder != null)
            holder = dialogBuilder.create(view);
        else
            holder = null;
        if (holder != null) {
            startView = (TextView) holder.rootView.findViewById(R.id.tv_postpone);
            endView = (TextView) holder.rootView.findViewById(R.id.tv_cancel);
            RadioGroup radioGroup = (RadioGroup) holder.rootView.findViewById(R.id.radio_gp);
            // The preset is checked before the change listener is attached, so this first check
            // fires no callback; the preset is applied and the labels drawn explicitly instead.
            radioGroup.check(checkedId);
            applyPreset(checkedId);
            bindLabels(startView, endView);
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                this.checkedId = checkedId;
                applyPreset(checkedId);
                bindLabels(startView, endView);
            });
            if (startView != null) {
                startView.setOnClickListener(v -> {
                    // The dialog opens at the current start; the picked millis replace it and both
                    // labels are redrawn. Returning null satisfies the Kotlin Unit return type.
                    showDatePicker(startDate.getTime(), s -> {
                        startDate.setTime(s);
                        bindLabels(startView, endView);
                        return null;
                    });
                });
            }
            if (endView != null) {
                endView.setOnClickListener(v -> {
                    showDatePicker(endDate.getTime(), s -> {
                        endDate.setTime(s);
                        bindLabels(startView, endView);
                        return null;
                    });
                });
            }
            holder.confirmView.setOnClickListener(v -> {
                // The selected range may span at most 31 days.
                if (endDate.getTime() - startDate.getTime() > (long) (60 * 60 * 24 * 31) * 1000L) {
                    ToastUtils.showShort(context.getString(R.string.range_too_long));
                    return;
                }
                if (endDate.getTime() - startDate.getTime() < 0) {
                    ToastUtils.showShort(context.getString(R.string.range_end_before_start));
                    return;
                }
                // The popup closes only after both checks pass, and the listener then gets both
                // ends in epoch milliseconds.
                holder.popupWindow.dismiss();
                if (listener != null) {
                    listener.onRangeSelected(startDate.getTime(), endDate.getTime());
                }
            });
        }
    }

    /**
     * Times show to the minute in the device's default time zone and locale, with a new
     * SimpleDateFormat built on each call.
     */
    public final void bindLabels(TextView startView, TextView endView) {
        if (startView != null) {
            startView.setText(TimeUtils.millis2String(startDate.getTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
        if (endView != null) {
            endView.setText(TimeUtils.millis2String(endDate.getTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
    }
}
