/*
 * Shows a start and an end time in two label/value rows and lets the user replace either one
 * through a date picker dialog. setRange is the single path that stores the times and refreshes
 * their text; the owner calls it directly and the picker callback calls it after each pick. Only
 * picks reach editedListener, never direct setRange calls, so an owner setting the range does not
 * hear its own change back. The getters expose the stored times and the two value views.
 */
package com.replayinfolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.ww.track.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import basedialog.CommonDialog;
import datepicker.DialogFactory;
import kotlin.Unit;

/**
 * The start and end of a period, each a label and a time; a tap on a time opens the date picker
 * (on the context given by setContext, else the view's) and a picked time replaces it. The owner
 * (QuicklyTimeSelectButtonView) is told of each change.
 */
public class QuicklyTimeSelectView extends LinearLayout {

    /** Told when the user picked a start or end time. */
    public interface OnRangeEditedListener {
        /**
         * Receives both times after the change; the side that was not picked keeps its previous
         * value.
         */
        void onRangeEdited(long startTime, long endTime);
    }

    /**
     * Minute precision only, so seconds and milliseconds of a stored time are kept in the fields
     * but never shown.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final TextView startLabel;
    private final TextView startText;
    private final TextView endLabel;
    private final TextView endText;
    /**
     * Null until setContext is called; pick then falls back to the view's own context.
     */
    private Context pickerContext;
    /**
     * Both times are epoch ms and stay 0 until setRange or a pick sets them.
     */
    private long startTime;
    private long endTime;
    private OnRangeEditedListener editedListener;

    public QuicklyTimeSelectView(Context context) {
        this(context, null);
    }

    public QuicklyTimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startLabel = new TextView(context);
        startText = new TextView(context);
        endLabel = new TextView(context);
        endText = new TextView(context);
        addRow(startLabel, startText);
        addRow(endLabel, endText);
        // The lambdas read the fields at tap time, so the picker always opens on the currently
        // stored value.
        startText.setOnClickListener(v -> pick(startTime, true));
        endText.setOnClickListener(v -> pick(endTime, false));
    }

    /**
     * The label wraps its text and the value takes the rest of the row's width (width 0, weight
     * 1), right-aligned; the 10 dp padding scales with density, so density 3 gives 30 px.
     */
    private void addRow(TextView label, TextView value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        label.setTextColor(getResources().getColor(R.color.textColorSecondary));
        value.setTextColor(getResources().getColor(R.color.textColorPrimary));
        value.setGravity(Gravity.END);
        row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The context the date picker opens on (the screen's). */
    public void setContext(Context context) {
        this.pickerContext = context;
    }

    public void setStartLabel(String label) {
        startLabel.setText(label);
    }

    public void setEndLabel(String label) {
        endLabel.setText(label);
    }

    public void setOnRangeEditedListener(OnRangeEditedListener listener) {
        this.editedListener = listener;
    }

    /** Shows the period. */
    public void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        startText.setText(format(startTime));
        endText.setText(format(endTime));
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public TextView getStartView() {
        return startText;
    }

    public TextView getEndView() {
        return endText;
    }

    private void pick(long current, boolean start) {
        Context context = pickerContext != null ? pickerContext : getContext();
        CommonDialog picker = DialogFactory.Companion.createDatePicker(DialogFactory.Companion, context, R.style.dialog_corner_bg,
                current, new Boolean[]{true, true, true, true, true, false}, time -> {
                    // Goes through setRange so that the field and its text change together.
                    if (start) {
                        setRange(time, endTime);
                    } else {
                        setRange(startTime, time);
                    }
                    // Reads the fields after setRange has run, so both values passed on are
                    // current.
                    if (editedListener != null) {
                        editedListener.onRangeEdited(startTime, endTime);
                    }
                    return Unit.INSTANCE;
                }, false, 0L, 64, null);
        picker.setGravity(Gravity.BOTTOM);
        picker.show();
    }

    private static String format(long time) {
        // A time of 0 or less shows as empty text, so before any setRange both values are blank.
        return time <= 0 ? "" : TimeUtils.millis2String(time, new SimpleDateFormat(FORMAT, Locale.getDefault()));
    }
}
