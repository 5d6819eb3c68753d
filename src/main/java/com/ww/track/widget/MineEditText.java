package com.ww.track.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's text field. Besides EditText it can take a text without telling its text watchers
 * (setTextNoAfterTextChanged), for filling in a value the code itself chose.
 */
public class MineEditText extends AppCompatEditText {

    private List<TextWatcher> watchers;

    public MineEditText(Context context) {
        super(context);
    }

    public MineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /** Sets the text (cursor at its end) with the text watchers detached meanwhile. */
    public void setTextNoAfterTextChanged(CharSequence text) {
        List<TextWatcher> detached = watchers == null ? new ArrayList<>() : new ArrayList<>(watchers);
        for (TextWatcher watcher : detached) {
            super.removeTextChangedListener(watcher);
        }
        setText(text);
        if (getText() != null) {
            setSelection(getText().length());
        }
        for (TextWatcher watcher : detached) {
            super.addTextChangedListener(watcher);
        }
    }
}
