/*
 * Builds two ready-made dialogs on top of CommonDialog, one that asks for a text and one that asks
 * for confirmation. Each public method inflates its layout through inflate(), fills the title and
 * message with fill(), and sets up each button with button(), then shows the dialog and returns
 * it. For colours and backgrounds, resource id 0 leaves the layout's value as it is. Buttons are
 * wired straight on the view, so a null listener leaves a button that does nothing rather than one
 * that closes the dialog.
 */
package com.bigyu.dialoglibrary.demo;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ww.track.R;

import basedialog.CommonDialog;
import callback.InputCallback;
import options.InputOptions;

/**
 * Two ready dialogs over the layouts dialog_demo_input and dialog_demo_confirm (title C_tv_title,
 * message C_tv_msg, buttons C_btn_confirm / C_btn_cancel): one asks for a text, one asks to
 * confirm. Text colours and backgrounds are resource ids, 0 keeps the layout's. Each call shows
 * the dialog it returns.
 */
public final class DemoDialogs {

    /**
     * Private so that only the static methods are used; no instance is created.
     */
    private DemoDialogs() {
    }

    /**
     * Asks for a text: confirm hands the typed text to callback, which returns whether the dialog
     * closes; cancel goes to cancelListener (which closes it).
     */
    public static CommonDialog showInputDialog(Context context, String title, String message, String hint,
                                               String confirmText, String cancelText,
                                               int confirmTextColorRes, int cancelTextColorRes,
                                               int confirmBackgroundRes, int cancelBackgroundRes, int dialogBackgroundRes,
                                               InputOptions options, final InputCallback callback,
                                               View.OnClickListener cancelListener) {
        final CommonDialog dialog = inflate(context, R.layout.dialog_demo_input, dialogBackgroundRes);
        fill(dialog, title, message);
        final EditText input = dialog.getView(R.id.C_et_input);
        input.setHint(hint);
        // Null options fall back to a fresh InputOptions, so inputType and maxLength always have
        // values.
        InputOptions opts = options != null ? options : new InputOptions();
        input.setInputType(opts.inputType);
        if (opts.maxLength > 0) {
            // This replaces any filters from the layout; for example, a maxLength of 11 stops
            // input at 11 characters, while 0 or less adds no limit.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(opts.maxLength)});
        }
        button(dialog, R.id.C_btn_confirm, confirmText, confirmTextColorRes, confirmBackgroundRes, v -> {
            // A null callback always closes the dialog; a callback returning false keeps it open,
            // for example so an invalid entry can be corrected.
            if (callback == null || callback.onInput(input.getText().toString())) {
                dialog.dismiss();
            }
        });
        button(dialog, R.id.C_btn_cancel, cancelText, cancelTextColorRes, cancelBackgroundRes,
                cancelListener != null ? cancelListener : v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /** Asks to confirm: confirm goes to confirmListener, cancel closes the dialog. */
    public static CommonDialog showConfirmDialog(Context context, String title, String content,
                                                 String confirmText, String cancelText,
                                                 int confirmTextColorRes, int cancelTextColorRes,
                                                 int confirmBackgroundRes, int cancelBackgroundRes,
                                                 View.OnClickListener confirmListener) {
        final CommonDialog dialog = inflate(context, R.layout.dialog_demo_confirm, 0);
        fill(dialog, title, content);
        // Confirm does not dismiss by itself: confirmListener has to close the dialog, and a null
        // listener leaves confirm inert.
        button(dialog, R.id.C_btn_confirm, confirmText, confirmTextColorRes, confirmBackgroundRes, confirmListener);
        button(dialog, R.id.C_btn_cancel, cancelText, cancelTextColorRes, cancelBackgroundRes, v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    private static CommonDialog inflate(Context context, int layoutRes, int backgroundRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        return new CommonDialog(context, R.style.AlertDialogTheme, view);
    }

    private static void fill(CommonDialog dialog, String title, String message) {
        TextView titleView = dialog.getView(R.id.C_tv_title);
        titleView.setText(title);
        // An empty or null title hides its view, so the layout has no blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = dialog.getView(R.id.C_tv_msg);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private static void button(CommonDialog dialog, int id, String text, int textColorRes, int backgroundRes,
                               View.OnClickListener listener) {
        TextView button = dialog.getView(id);
        button.setText(text);
        if (textColorRes != 0) {
            // The resource id is resolved to a colour value against the dialog's context before it
            // is applied.
            button.setTextColor(ContextCompat.getColor(dialog.getContext(), textColorRes));
        }
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        // The view's own setOnClickListener is used, not CommonDialog's, so null clears the
        // handler instead of adding a dismiss.
        button.setOnClickListener(listener);
    }
}
