/*
 * A LinearLayout that inflates an EditText and an underline view into itself. It reads a hint from
 * the InputEdit styleable and recolors the underline when focus changes. Callers read trimmed text
 * with getText and can follow edits through setOnTextChanged. Every constructor goes through
 * initView, so editText and underlineView are set before any other method uses them.
 */
package com.ww.track.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ww.track.R;

/**
 * 自定义 EditText
 */
public class VerifyCodeEditText extends LinearLayout implements View.OnFocusChangeListener {

    public EditText editText;
    public View underlineView;
    public String hintText;

    public VerifyCodeEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_verify_code_edit_text, this);
        editText = view.findViewById(R.id.input_edit);
        underlineView = view.findViewById(R.id.underline_view);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
            // The hint is read from index 0 of the InputEdit styleable, and the TypedArray is
            // recycled once read.
            hintText = array.getString(0);
            array.recycle();
        }

        // Instances created in code have no attrs, so hintText stays null and no hint is set.
        if (!TextUtils.isEmpty(hintText)) {
            setHint(hintText);
        }

        editText.setOnFocusChangeListener(this);
    }

    public String getText() {
        // Empty input returns "". Otherwise leading and trailing spaces are removed, so "  12 "
        // gives "12".
        return TextUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString().trim();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The underline switches between two colors depending on whether the inner EditText has
        // focus.
        if (hasFocus) {
            underlineView.setBackgroundColor(getResources().getColor(R.color.color_blue_1796ff));
        } else {
            underlineView.setBackgroundColor(getResources().getColor(R.color.color_978585));
        }
    }

    public void setHint(CharSequence hint) {
        SpannableString hintSpanN = new SpannableString(hint);
        // The true flag makes the size density-independent, so the hint is always drawn at 15 dip,
        // whatever the text size.
        AbsoluteSizeSpan hintSpan = new AbsoluteSizeSpan(15, true);
        hintSpanN.setSpan(hintSpan, 0, hintSpanN.length(), Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(hintSpanN));
    }

    /**
     * Each call adds another watcher and earlier ones stay, so calling this twice reports every
     * change twice.
     */
    public void setOnTextChanged(final TextChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text after the change is passed on. listener must be non-null, or the
                // first edit throws.
                listener.onTextChange(s.toString());
            }
        });
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
