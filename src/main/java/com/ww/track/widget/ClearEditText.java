/*
 * Shows a clear icon at the end of the field only while it has focus and holds text, and empties
 * the field when a tap lands on that icon. init sizes the icon to the text, and updateClearIcon
 * re-runs after every change of focus or text.
 */
package com.ww.track.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

/**
 * A text field with a clear icon at its end while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEditText extends MineEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // The icon is 1.2 times the text size: 40 px text gives a 48 px square icon.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The super constructor can call onTextChanged before init has set clearIcon, so it may
        // still be null here.
        if (clearIcon == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot changes; any start, top or bottom drawables are put back as they were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    /** True while the clear icon shows. */
    private boolean isClearIconShown() {
        return getCompoundDrawablesRelative()[2] != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown() && clearIcon != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The tap counts if it falls within one icon width of the end padding. For example,
            // with width 600, right padding 20 and a 48 px icon, left-to-right taps at x ≥ 532
            // hit.
            boolean onIcon = rtl ? x <= getPaddingLeft() + clearIcon.getBounds().width()
                    : x >= getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (onIcon) {
                setText("");
                // The tap is consumed, so the up event does not reach the EditText and does not
                // move the cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
