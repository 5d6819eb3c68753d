/*
 * Wraps a single-line AppCompatEditText in a FrameLayout that fills the width. The constructor
 * reads the layout's hint and input type into that inner field. A TextWatcher then passes the
 * whole text to the listener after every change. The inner field is public, so callers can also
 * reach it directly.
 */
package com.ww.track.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that reports each change of its text as a String. The hint and input type come
 * from the layout's android:hint and android:inputType.
 */
public class InputEditText extends FrameLayout {

    public interface TextChangedListener {
        void onTextChanged(String text);
    }

    public interface OnTextChangedListener extends TextChangedListener {
    }

    /**
     * Read by index below, so index 0 is the hint and index 1 is the input type.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    public final EditText editText;
    private TextChangedListener listener;

    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new AppCompatEditText(context);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // With no android:inputType in the layout, the field takes plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including text set by code. The listener gets the full
                // current text, not the changed part, and with no listener the change is ignored.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    /** Puts the cursor in the field. */
    public void initInput() {
        editText.requestFocus();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnTextChanged(TextChangedListener listener) {
        this.listener = listener;
    }

    /** Shows a password field's text in clear, or hides it again. */
    public void setPasswordVisible(boolean visible) {
        // Either way the input type becomes a text password type, replacing whatever type the
        // layout gave.
        editText.setInputType(visible
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Moves the cursor back to the end of the text after the input type changes.
        editText.setSelection(editText.getText().length());
    }
}
