package app.widget;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The option picker under the name some screens call it by (see {@link OptionPicker}).
 */
public final class OptionPickerUtils {

    private OptionPickerUtils() {
    }

    public static AlertDialog showPicker(TextView field, String[] options, String title, OnOptionSelectListener listener) {
        return OptionPicker.open(field, options, title, listener);
    }
}
