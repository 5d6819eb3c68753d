package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with a title, a label and one text field; the confirm button hands the typed text and
 * the dialog to the OnConfirmListener, which closes it when it accepts the text. Built on
 * DialogBuilder.
 */
public class InputDialog {

    /** Told of the typed text on confirm. */
    public interface OnConfirmListener {
        void onConfirm(String content, Dialog dialog);
    }

    private final DialogBuilder builder;

    public InputDialog(Context context) {
        builder = new DialogBuilder(context).builder();
    }

    /** A text field, cancellable, no preset text. */
    public InputDialog setDefaults() {
        builder.showInput().setCancelable(true);
        return this;
    }

    public InputDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Digits only. */
    public InputDialog setNumberInput() {
        builder.setNumeric(true);
        return this;
    }

    /** The text the field starts with. */
    public InputDialog setContent(String content) {
        builder.setInputText(content);
        return this;
    }

    /** The label before the field. */
    public InputDialog setMessage(String message) {
        builder.setInputLabel(message);
        return this;
    }

    public InputDialog setOnConfirmListener(final OnConfirmListener listener) {
        builder.setConfirmListener(new DialogBuilder.ConfirmListener() {
            @Override
            public void onConfirm(String input, Dialog dialog) {
                listener.onConfirm(input, dialog);
            }
        });
        return this;
    }

    public InputDialog show() {
        builder.show();
        return this;
    }
}
