package com.ww.track.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with extra space between its letters.
 */
public class TextViewSpace extends AppCompatTextView {

    public TextViewSpace(Context context) {
        super(context);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The space between letters, in pixels. */
    public void setSpacing(float spacing) {
        setLetterSpacing(spacing / getTextSize());
    }
}
