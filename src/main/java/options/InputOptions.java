package options;

import android.text.InputType;

/**
 * How the field of an input dialog takes text: its input type (a masked password by default, as
 * the dialogs ask for passwords) and its longest length (0: no limit).
 */
public class InputOptions {
    public int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    public int maxLength = 0;
}
