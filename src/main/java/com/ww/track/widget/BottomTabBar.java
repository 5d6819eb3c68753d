package com.ww.track.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.ww.track.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar of tabs: one tab (icon over title, sharing the width) per page.
 * A tap selects the tab and tells the listener; the selected tab is drawn in the accent colour.
 */
public class BottomTabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private final List<TextView> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int current = -1;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab at the end. */
    public BottomTabBar addTab(CharSequence title, int iconRes) {
        final int index = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.colorPrimary),
                        ContextCompat.getColor(getContext(), R.color.textColorSecondary)});
        tab.setTextColor(colors);
        TextViewCompat.setCompoundDrawableTintList(tab, colors);
        tab.setOnClickListener(v -> selectTab(index));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab as a tap does: marks it and tells the listener. */
    public void selectTab(int index) {
        setCurrentTab(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    /** Marks the tab as selected without telling the listener. */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        current = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return current;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TextView getTab(int index) {
        return tabs.get(index);
    }
}
