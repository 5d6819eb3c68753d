package com.ww.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * A search field: while it is empty and unfocused its search icon and hint are drawn together in
 * the middle; once it has focus or text they move to the start, as in a plain field.
 */
public class ImgCenterEditText extends MineEditText {

    public ImgCenterEditText(Context context) {
        super(context);
        init();
    }

    public ImgCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImgCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (drawables[0] == null) {
            Drawable search = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_search);
            if (search != null) {
                int size = (int) (getTextSize() * 1.2f);
                search.setBounds(0, 0, size, size);
                setCompoundDrawablesRelative(search, drawables[1], drawables[2], drawables[3]);
                setCompoundDrawablePadding((int) (getTextSize() / 3));
            }
        }
    }

    /** True while the icon and hint are drawn in the middle. */
    private boolean isCentered() {
        return !hasFocus() && (getText() == null || getText().length() == 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable icon = getCompoundDrawablesRelative()[0];
        if (isCentered() && icon != null) {
            CharSequence hint = getHint();
            float hintWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float bodyWidth = icon.getBounds().width() + getCompoundDrawablePadding() + hintWidth;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            float shift = (available - bodyWidth) / 2;
            if (shift > 0) {
                canvas.save();
                canvas.translate(shift, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
