package app.widget;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A one-column picker of texts under a title, opened for the field it fills: the option the
 * field shows is marked; picking one closes the picker and tells the listener its index and
 * text. No options, no picker.
 */
public final class OptionPicker {

    private OptionPicker() {
    }

    public static AlertDialog show(TextView field, String[] options, String title, OnOptionSelectedListener listener) {
        return open(field, options, title, (index, text) -> listener.onSelected(index, text));
    }

    public static AlertDialog show(TextView field, String[] options, String title, OptionSelectListener listener) {
        return open(field, options, title, (index, text) -> listener.onSelected(index, text));
    }

    static AlertDialog open(TextView field, String[] options, String title, OnOptionSelectListener listener) {
        if (options == null || options.length == 0) {
            return null;
        }
        int checked = -1;
        for (int i = 0; i < options.length; i++) {
            if (TextUtils.equals(options[i], field.getText())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(field.getContext())
                .setTitle(title)
                .setSingleChoiceItems(options, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onOptionSelected(which, options[which]);
                })
                .show();
    }
}
