/*
 * Collects the dialog's settings in fields through chained setters and turns them into views only
 * on the first show(), which builds the layout once and keeps the Dialog for later calls. Each
 * show() re-applies cancelable and the theme colours before displaying, then sizes the window. A
 * confirm click goes through onConfirmClick, which chooses between the text-field path and the
 * plain path; on the plain path it runs every confirm action that was set.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.track.R;

/**
 * The app's prompt: a title, a message, optionally a text field, and a confirm button (with a
 * cancel button whenever there is something to confirm). Set up by chained calls, then show().
 * <p>
 * Without a text field the confirm button closes the dialog and then runs the confirm action.
 * With one (showInput, or an InputCallback) the typed text and the dialog go to the
 * ConfirmListener / InputCallback, which close it when the text is accepted.
 */
public class DialogBuilder {

    /** The confirm action; implement onConfirm() or, for a text field, onConfirm(text, dialog). */
    public interface ConfirmListener extends Runnable {
        /**
         * A no-op by default, so an implementation overrides only the variant it needs.
         */
        default void onConfirm() {
        }

        /**
         * By default the text and the dialog are dropped. On the text-field path nothing else
         * dismisses, so a listener that overrides only onConfirm() leaves the dialog open.
         */
        default void onConfirm(String input, Dialog dialog) {
            onConfirm();
        }

        /**
         * Lets a ConfirmListener be used wherever a Runnable is expected; run() goes to
         * onConfirm().
         */
        @Override
        default void run() {
            onConfirm();
        }
    }

    /**
     * Run by runConfirmActions after the dialog has closed, following the Runnable action.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Gets the text and the dialog; it must dismiss the dialog itself, since onConfirmClick does
     * not when a callback is set.
     */
    public interface InputCallback {
        void onInput(String text, Dialog dialog);
    }

    /** setStyle: the confirm button warns (red), for actions that cannot be undone. */
    public static final int STYLE_WARNING = 1;

    private final Context context;
    private String title;
    private String message;
    private int messageGravity = Gravity.CENTER;
    private int style;
    private boolean cancelable = true;
    private boolean input;
    private String inputText;
    private String inputHint;
    private String inputLabel;
    private boolean numeric;
    /**
     * 0 or below means no limit.
     */
    private int maxLength;
    private ConfirmListener confirmListener;
    private Runnable confirmAction;
    private OnConfirmListener onConfirmListener;
    private InputCallback inputCallback;

    /**
     * Created on the first show() and reused afterwards; the view fields below stay null until
     * then.
     */
    private Dialog dialog;
    private LinearLayout root;
    private TextView titleView;
    private TextView messageView;
    private TextView labelView;
    private EditText inputView;
    private TextView cancelButton;
    private TextView confirmButton;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns this unchanged, like create() and build(); they only keep a call chain going.
     */
    public DialogBuilder builder() {
        return this;
    }

    public DialogBuilder create() {
        return this;
    }

    public DialogBuilder build() {
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMsg(String message) {
        return setMessage(message);
    }

    /** A Gravity value for the message (1 centres it horizontally). */
    public DialogBuilder setMsgGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    /** STYLE_WARNING or 0. */
    public DialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    /** Whether back and a tap outside close the dialog (default true). */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Shows a text field. */
    public DialogBuilder showInput() {
        this.input = true;
        return this;
    }

    public DialogBuilder setInputText(String text) {
        this.inputText = text;
        return this;
    }

    /** The text the field starts with. */
    public DialogBuilder setContent(String text) {
        return setInputText(text);
    }

    public DialogBuilder setInputHint(String hint) {
        this.inputHint = hint;
        return this;
    }

    /** A label in front of the field. */
    public DialogBuilder setInputLabel(String label) {
        this.inputLabel = label;
        return this;
    }

    /** Digits only. */
    public DialogBuilder setNumeric(boolean numeric) {
        this.numeric = numeric;
        return this;
    }

    public DialogBuilder setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public DialogBuilder setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DialogBuilder setOnConfirmListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    /** The confirm action; null leaves a single button that only closes the dialog. */
    public DialogBuilder setPositiveButton(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    /**
     * ConfirmListener has only default methods, so a lambda cannot target it. A lambda passed to
     * setPositiveButton therefore resolves to this Runnable overload.
     */
    public DialogBuilder setPositiveButton(Runnable action) {
        this.confirmAction = action;
        return this;
    }

    public DialogBuilder setOnConfirm(Runnable action) {
        return setPositiveButton(action);
    }

    public DialogBuilder setPositiveListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    /** Shows a text field (with the setContent text) whose text goes to the callback. */
    public DialogBuilder setInputCallback(InputCallback callback) {
        // Also switches the text field on, so showInput() is not needed with a callback.
        this.inputCallback = callback;
        this.input = true;
        return this;
    }

    /**
     * True if any of the four actions is set; buildView then shows the cancel button as well.
     */
    private boolean hasAction() {
        return confirmListener != null || confirmAction != null || onConfirmListener != null || inputCallback != null;
    }

    public DialogBuilder show() {
        // The layout is built only once. Setters called after the first show() change nothing on
        // screen except cancelable below and the style through refreshTheme.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(buildView());
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Runs before show() so the colours follow the night mode in force at each showing.
        refreshTheme();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // 85% of the screen width, e.g. 1080 px gives 918 px; the height wraps the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /** The text in the field (as typed), or null without a field. */
    private String getInputText() {
        // Returned untrimmed, exactly as typed.
        return inputView == null ? null : inputView.getText().toString();
    }

    private View buildView() {
        int pad = dp(20);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        // Hidden when null or empty, so a prompt may consist of the message alone.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleView, matchWrap(0));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(messageGravity);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(messageView, matchWrap(dp(12)));

        if (input) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            labelView = new TextView(context);
            labelView.setText(inputLabel);
            labelView.setVisibility(TextUtils.isEmpty(inputLabel) ? View.GONE : View.VISIBLE);
            row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inputView = new EditText(context);
            inputView.setSingleLine(true);
            inputView.setHint(inputHint);
            if (numeric) {
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (maxLength > 0) {
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (inputText != null) {
                // A start text longer than maxLength is cut to its first maxLength characters,
                // e.g. maxLength 4 and "123456" give "1234".
                inputView.setText(maxLength > 0 && inputText.length() > maxLength ? inputText.substring(0, maxLength) : inputText);
                // Puts the cursor after the start text.
                inputView.setSelection(inputView.getText().length());
            }
            row.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(row, matchWrap(dp(12)));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // With no action and no field, only the confirm button remains, and it just closes the
        // dialog.
        boolean twoButtons = hasAction() || input;
        cancelButton = button(R.string.cancel);
        // Cancel only dismisses; no listener or callback is called.
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        cancelButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        buttons.addView(cancelButton);
        confirmButton = button(R.string.confirm);
        confirmButton.setOnClickListener(v -> onConfirmClick());
        buttons.addView(confirmButton);
        root.addView(buttons, matchWrap(dp(16)));
        return root;
    }

    private void onConfirmClick() {
        // On the text-field path the ConfirmListener and then the InputCallback both get the text
        // when both are set, and neither dismisses here. Only when both are null does the dialog
        // close and the Runnable and OnConfirmListener run.
        if (input) {
            String text = getInputText();
            if (confirmListener != null) {
                confirmListener.onConfirm(text, dialog);
            }
            if (inputCallback != null) {
                inputCallback.onInput(text, dialog);
            }
            if (confirmListener == null && inputCallback == null) {
                dialog.dismiss();
                runConfirmActions();
            }
            return;
        }
        // On the plain path the dialog closes first, then every action that is set runs in turn:
        // ConfirmListener, Runnable, OnConfirmListener.
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        runConfirmActions();
    }

    private void runConfirmActions() {
        if (confirmAction != null) {
            confirmAction.run();
        }
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm();
        }
    }

    /** Re-applies the light or dark colours of the current theme (after a night-mode change). */
    public void refreshTheme() {
        // Before the first show() there are no views to colour, so calling this early does
        // nothing.
        if (root == null) {
            return;
        }
        // Reads the current configuration on each call, so calling this again after a night-mode
        // change picks up the new colours.
        boolean dark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        int background = dark ? Color.parseColor("#2B2C30") : Color.WHITE;
        int text = dark ? Color.WHITE : Color.parseColor("#1E1F24");
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(dp(10));
        root.setBackground(shape);
        titleView.setTextColor(text);
        messageView.setTextColor(text);
        if (labelView != null) {
            labelView.setTextColor(text);
        }
        if (inputView != null) {
            inputView.setTextColor(text);
        }
        cancelButton.setTextColor(Color.parseColor("#8A8F99"));
        // Only STYLE_WARNING changes the confirm colour; any other style value gets the normal
        // one.
        confirmButton.setTextColor(style == STYLE_WARNING ? Color.parseColor("#E53935") : Color.parseColor("#2F6BFF"));
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A transparent window lets the rounded background of root be the visible edge of the
            // dialog.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView button(int textRes) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(16), dp(10), dp(16), dp(10));
        button.setClickable(true);
        return button;
    }

    private LinearLayout.LayoutParams matchWrap(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. density 2.75 × 20 = 55.0 stays 55, while
        // density 1.5 × 5 = 7.5 becomes 8.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
