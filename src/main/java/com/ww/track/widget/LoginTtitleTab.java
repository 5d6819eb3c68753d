/*
 * Builds its two equal-width tabs in code, from string resources. No tab is selected, and
 * getLoginType returns -1, until setLoginType runs, either from code or from a tap. Selecting a
 * tab updates the selected state, the text colour and the stored type, then notifies the listener.
 */
package com.ww.track.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.track.R;

/**
 * The login screen's two title tabs: 0 company login, 1 personal login. Tapping a tab selects it
 * and tells the listener.
 */
public class LoginTtitleTab extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int index);
    }

    private final TextView[] tabs = new TextView[2];
    private OnChangeListener listener;
    private int loginType = -1;

    public LoginTtitleTab(Context context) {
        this(context, null);
    }

    public LoginTtitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] titles = {R.string.company_login, R.string.personal_login};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // A tap goes through setLoginType, so the listener is told even when the tab is
            // already selected.
            tab.setOnClickListener(v -> setLoginType(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs[i] = tab;
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public int getLoginType() {
        return loginType;
    }

    /** Selects the tab at index and tells the listener. */
    public void setLoginType(int index) {
        // Any index is stored and reported to the listener. Only 0 or 1 marks a tab selected; any
        // other value leaves both tabs unselected in the secondary colour.
        loginType = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.textColorPrimary : R.color.textColorSecondary));
        }
        if (listener != null) {
            listener.onChange(index);
        }
    }
}
