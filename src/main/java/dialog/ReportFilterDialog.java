/*
 * Builds and runs a bottom-sheet report filter with four radio groups (status, time, source,
 * operation type) and start and end time rows, and hands the chosen values to a registered
 * five-argument callback on confirm. createDialog must run before show. It dismisses any earlier
 * dialog, inflates the layout, caps its height, fills the four option lists with RadioButton/key
 * pairs, resets the selection and wires the listeners. The option lists, the selected keys and the
 * start/end millis are shared state that radio clicks, date pickers, reset and confirm all read
 * and write. Keys are compared as strings, and "-1" is paired with each group's "all" button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ww.tracknew.utils.ColorResolver;

import datepicker.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import org.jetbrains.annotations.NotNull;

import pickerstyle.PickerTextConfig;

import timerange.TimeRangeUtils;

import ui.ViewUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ww.track.R;

import basedialog.CommonDialog;

public final class ReportFilterDialog {
    public final Context context;
    public CommonDialog dialog;
    /**
     * Each list pairs a RadioButton with the string key it stands for. createDialog refills the
     * lists, and both selectOption and initViewListener walk them.
     */
    public ArrayList<Pair<RadioButton, String>> statusOptions;
    public ArrayList<Pair<RadioButton, String>> timeOptions;
    public ArrayList<Pair<RadioButton, String>> sourceOptions;
    public ArrayList<Pair<RadioButton, String>> typeOptions;
    /**
     * Selected keys for source and type, with status below. Each stays null until the user taps a
     * button in that group, so after a reset the callback gets null even though the "all" button
     * is checked.
     */
    public String selectedSource;
    public String selectedType;
    /**
     * Range sent to the callback, in epoch milliseconds. Both start at construction time and are
     * then overwritten by resetSelection, the time buttons and the date pickers.
     */
    public long startTime;
    public long endTime;
    /**
     * Time key applied on every reset; "4" maps to the long range in getTimeRange.
     */
    public final String defaultTimeKey;
    public String selectedStatus;
    /**
     * Receives status, source, type, startTime and endTime, in that order, when confirm is tapped.
     */
    public Function5<? super String, ? super String, ? super String, ? super Long, ? super Long, Unit> confirmCallback;
    public static final Companion Companion = new Companion();
    
    public ReportFilterDialog(@NotNull Context context) {
        super();
        this.context = context;
        defaultTimeKey = "4";
        statusOptions = new ArrayList<>();
        timeOptions = new ArrayList<>();
        sourceOptions = new ArrayList<>();
        typeOptions = new ArrayList<>();
        startTime = System.currentTimeMillis();
        endTime = System.currentTimeMillis();
    }
    
    public final long getStartTime() {
        return startTime;
    }
    
    public final long getEndTime() {
        return endTime;
    }
    
    /**
     * 调用此方法注册确认回调
     */
    public final void registerCallback(Function5<? super String, ? super String, ? super String, ? super Long, ? super Long, Unit> callback) {
        // Only one callback is kept, and a later call replaces it. It is read when confirm is
        // tapped, so it may be registered after createDialog.
        this.confirmCallback = callback;
    }
    
    /**
     * 刷新显示
     */
    public final void refreshDisplay() {
        // Does nothing before createDialog has built the dialog. Each time is formatted with a new
        // yyyy-MM-dd HH:mm SimpleDateFormat, which uses the device's default time zone.
        CommonDialog startDialog = dialog;
        if (startDialog != null) {
            startDialog.setText(R.id.filter_start_time, TimeUtils.millis2String(startTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
        CommonDialog endDialog = dialog;
        if (endDialog != null) {
            endDialog.setText(R.id.filter_end_time, TimeUtils.millis2String(endTime, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        }
    }
    
    public final void resetSelection() {
        // Checks the "all" button of the status, source and type groups and the default time
        // button. The stored keys are then cleared and the range recomputed, so the labels match
        // the checked time button.
        selectOption(statusOptions, "-1");
        selectOption(timeOptions, defaultTimeKey);
        selectOption(sourceOptions, "-1");
        selectOption(typeOptions, "-1");
        selectedStatus = null;
        selectedSource = null;
        selectedType = null;
        // The first element of the range array becomes startTime and the last becomes endTime.
        Long[] range = getTimeRange(defaultTimeKey);
        startTime = ArraysKt.first(range);
        endTime = ArraysKt.last(range);
        refreshDisplay();
    }
    
    /**
     * Maps a time key to a TimeRangeUtils range: "-1" gives full, "2" short, "3" medium and "4"
     * long. Any other key keeps the medium range assigned before the switch, and a null key makes
     * the string switch throw NullPointerException.
     */
    public final Long[] getTimeRange(String key) {
        TimeRangeUtils.Companion ranges = TimeRangeUtils.Companion;
        Long[] range = ranges.getMediumRange();
        switch (key) {
            case "-1":
                range = ranges.getFullRange();
                break;
            case "2":
                range = ranges.getShortRange();
                break;
            case "3":
                range = ranges.getMediumRange();
                break;
            case "4":
                range = ranges.getLongRange();
                break;
            default:
                break;
        }
        return range;
    }
    
    /**
     * Shows a date-time picker seeded with time and passes the picked millis to listener. Storing
     * the value is left to that listener. Button texts are set on the PickerTextConfig singleton
     * before the picker is built.
     */
    public final void popupDatePicker(long time, Function1<? super Long, Unit> listener) {
        PickerTextConfig.INSTANCE.setButtonTexts(R.string.common_sure, R.string.common_cancel);
        // Six field flags for the picker: the first five are on and the last is off.
        Boolean[] fields = new Boolean[6];
        Boolean enabled = Boolean.TRUE;
        fields[0] = enabled;
        fields[1] = enabled;
        fields[2] = enabled;
        fields[3] = enabled;
        fields[4] = enabled;
        fields[5] = Boolean.FALSE;
        CommonDialog picker = DialogFactory.Companion.showDateTimePicker(context, R.style.dialog_corner_bg, time, fields, selected -> {
            listener.invoke(selected);
            return Unit.INSTANCE;
        });
        // Bottom-anchored with a 0.7 dim, the same styling as the filter sheet.
        picker.setWindowAnimations(R.style.BottomDialogAnimation);
        picker.setGravity(Gravity.BOTTOM);
        picker.setDimAmount(0.7F);
    }
    
    public final void createDialog() {
        // Dismisses a previous instance so that repeated calls don't stack dialogs; its listeners
        // and option pairs are replaced below.
        Dialog oldDialog = dialog;
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(context, R.style.dialog_corner_bg).setDimAmount(0.7F).setWidth(ScreenUtils.getScreenWidth())
                .setContentView(R.layout.dialog_report_filter).setCanceledOnTouchOutside(false)
                .setOnClickListener(R.id.btn_filter_confirm, v -> {
                    // Confirm dismisses first and then reports the stored keys and range; nothing
                    // is read back from the buttons at this point.
                    Dialog current = dialog;
                    if (current != null) {
                        current.dismiss();
                    }
                    Function5<? super String, ? super String, ? super String, ? super Long, ? super Long, Unit> callback = confirmCallback;
                    if (callback != null) {
                        callback.invoke(selectedStatus, selectedSource, selectedType, startTime, endTime);
                    }
                })
                .setOnClickListener(R.id.btn_filter_close, v -> {
                    // Close and cancel only dismiss, so the current selection and range remain for
                    // the next show.
                    Dialog current = dialog;
                    if (current != null) {
                        current.dismiss();
                    }
                })
                .setOnClickListener(R.id.btn_cancel, v -> {
                    Dialog current = dialog;
                    if (current != null) {
                        current.dismiss();
                    }
                })
                .setOnClickListener(R.id.btn_filter_reset, v -> resetSelection());
        ColorResolver.Companion resolver = ColorResolver.Companion;
        CommonDialog commonDialog = builder.setText(R.id.filter_card_type_label, ViewUtils.formatLabel(resolver.getString(R.string.choose_card_type)))
                .setText(R.id.filter_operation_label, ViewUtils.formatLabel(resolver.getString(R.string.operation_type))).build();
        dialog = commonDialog;
        if (commonDialog != null) {
            commonDialog.setGravity(Gravity.BOTTOM);
            commonDialog.setWindowAnimations(R.style.BottomDialogAnimation);
            // 内容过高时限制为屏幕高度的 7/8
            View content = commonDialog.getView(R.id.filter_content);
            content.measure(0, 0);
            float measuredHeight = content.getMeasuredHeight();
            float maxHeight = ScreenUtils.getScreenHeight() * 7.0F;
            float divisor = 8;
            if (measuredHeight > maxHeight / divisor) {
                int height = (int) (ScreenUtils.getScreenHeight() * 7.0F / divisor);
                ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                layoutParams.height = height;
                content.setLayoutParams(layoutParams);
            }
            // Each list is cleared before refilling so that buttons of a dismissed dialog don't
            // stay in it and get listeners and check state again.
            statusOptions.clear();
            statusOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_status_all), "-1"));
            statusOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_status_in), "0"));
            statusOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_status_out), "1"));
            timeOptions.clear();
            // These time keys must match the cases in getTimeRange, because a key without a case
            // falls back to the medium range.
            timeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_time_all), "-1"));
            timeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_time_week), "2"));
            timeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_time_month), "3"));
            timeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_time_year), "4"));
            sourceOptions.clear();
            sourceOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_card_all), "-1"));
            sourceOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_card_month), "1"));
            sourceOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_card_year), "12"));
            sourceOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_card_life), "120"));
            typeOptions.clear();
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_all), "-1"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_red_packet), "7"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_insurance), "8"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_recharge), "1"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_consumption), "2"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_direct_charge), "6"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_refund), "4"));
            typeOptions.add(new Pair<RadioButton, String>(dialog.getView(R.id.rb_op_direct), "5"));
        }
        // Runs after the lists are filled so the default buttons get checked and the range labels
        // drawn. initViewListener then attaches handlers to exactly these buttons.
        resetSelection();
        initViewListener();
    }
    
    public final void initViewListener() {
        for (Pair<RadioButton, String> pair : statusOptions) {
            // Each handler calls selectOption to uncheck the other buttons of its group by hand,
            // then stores its key.
            pair.getFirst().setOnClickListener(v -> {
                selectOption(statusOptions, pair.getSecond());
                selectedStatus = pair.getSecond();
            });
        }
        for (Pair<RadioButton, String> pair : timeOptions) {
            // Time buttons don't store a key. They only recompute startTime and endTime and redraw
            // the labels, so a later manual date pick leaves the time button checked.
            pair.getFirst().setOnClickListener(v -> {
                selectOption(timeOptions, pair.getSecond());
                Long[] range = getTimeRange(pair.getSecond());
                startTime = ArraysKt.first(range);
                endTime = ArraysKt.last(range);
                refreshDisplay();
            });
        }
        for (Pair<RadioButton, String> pair : sourceOptions) {
            pair.getFirst().setOnClickListener(v -> {
                selectOption(sourceOptions, pair.getSecond());
                selectedSource = pair.getSecond();
            });
        }
        for (Pair<RadioButton, String> pair : typeOptions) {
            pair.getFirst().setOnClickListener(v -> {
                selectOption(typeOptions, pair.getSecond());
                selectedType = pair.getSecond();
            });
        }
        CommonDialog current = dialog;
        if (current != null) {
            // Tapping the start or end row opens the picker at that row's current value, and the
            // picked millis overwrite only that end of the range.
            current.setOnClickListener(R.id.ll_filter_start, v -> popupDatePicker(startTime, time -> {
                startTime = time;
                refreshDisplay();
                return Unit.INSTANCE;
            }));
            current.setOnClickListener(R.id.ll_filter_end, v -> popupDatePicker(endTime, time -> {
                endTime = time;
                refreshDisplay();
                return Unit.INSTANCE;
            }));
        }
    }
    
    /**
     * Checks every button whose key equals def and unchecks the rest. A def that matches no key
     * leaves the whole group unchecked.
     */
    public final void selectOption(@NotNull ArrayList<Pair<RadioButton, String>> map, @NotNull String def) {
        for (Pair<RadioButton, String> pair : map) {
            pair.getFirst().setChecked(def.equals(pair.getSecond()));
        }
    }
    
    /**
     * 显示对话框。
     */
    public final void show() {
        // Does nothing until createDialog has run.
        Dialog current = dialog;
        if (current != null) {
            current.show();
        }
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
}
