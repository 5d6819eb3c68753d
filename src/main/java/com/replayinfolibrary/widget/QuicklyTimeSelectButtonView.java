package com.replayinfolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.track.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A row of preset periods (0 today, 1 yesterday, 2 this week, 3 this month, to now where the period
 * has not ended). Choosing one marks it, shows its start and end in the bound QuicklyTimeSelectView
 * and tells the listener (start, end, false); a time the user picks in that view unmarks the
 * presets and tells the listener (start, end, true).
 */
public class QuicklyTimeSelectButtonView extends LinearLayout {

    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;
    public static final int THIS_WEEK = 2;
    public static final int THIS_MONTH = 3;

    private final List<TextView> buttons = new ArrayList<>();
    private QuicklyTimeSelectView selectView;
    private Function3<Long, Long, Boolean, Unit> listener;
    private int selectedIndex = -1;

    public QuicklyTimeSelectButtonView(Context context) {
        this(context, null);
    }

    public QuicklyTimeSelectButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setButtonTitles(R.string.report_preset_today, R.string.report_preset_yesterday,
                R.string.report_preset_week, R.string.report_preset_month);
    }

    /** The labels of the presets, in the order of their indexes. */
    public void setButtonTitles(int... titleRes) {
        removeAllViews();
        buttons.clear();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titleRes.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(titleRes[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            final int index = i;
            button.setOnClickListener(v -> select(index));
            buttons.add(button);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        mark();
    }

    /** Shows the period in selectView and reports every change of it to listener. */
    public void bindSelectView(QuicklyTimeSelectView selectView, Function3<Long, Long, Boolean, Unit> listener) {
        this.selectView = selectView;
        this.listener = listener;
        if (selectView != null) {
            selectView.setOnRangeEditedListener((start, end) -> {
                selectedIndex = -1;
                mark();
                if (this.listener != null) {
                    this.listener.invoke(start, end, true);
                }
            });
        }
    }

    /** Chooses the preset at index (as a tap on it does). */
    public void setDefaultIndex(int index) {
        select(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void select(int index) {
        long[] range = range(index);
        if (range == null) {
            return;
        }
        selectedIndex = index;
        mark();
        if (selectView != null) {
            selectView.setRange(range[0], range[1]);
        }
        if (listener != null) {
            listener.invoke(range[0], range[1], false);
        }
    }

    private void mark() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setTextColor(getResources().getColor(
                    i == selectedIndex ? R.color.colorPrimary : R.color.textColorSecondary));
        }
    }

    /** {start, end} of the preset in epoch ms, or null for an unknown index. */
    public static long[] range(int index) {
        long now = System.currentTimeMillis();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        switch (index) {
            case TODAY:
                return new long[]{start.getTimeInMillis(), now};
            case YESTERDAY:
                long end = start.getTimeInMillis() - 1;
                start.add(Calendar.DAY_OF_MONTH, -1);
                return new long[]{start.getTimeInMillis(), end};
            case THIS_WEEK:
                start.setFirstDayOfWeek(Calendar.MONDAY);
                start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (start.getTimeInMillis() > now) {
                    start.add(Calendar.WEEK_OF_YEAR, -1);
                }
                return new long[]{start.getTimeInMillis(), now};
            case THIS_MONTH:
                start.set(Calendar.DAY_OF_MONTH, 1);
                return new long[]{start.getTimeInMillis(), now};
            default:
                return null;
        }
    }
}
