/*
 * Builds and shows CommonDialog windows: a renewal contact dialog and two limit notices. Each
 * method configures a CommonDialog.Builder with a layout and style, creates the dialog, wires
 * views to the static helpers, fills text from string resources and then shows it. The contact
 * dialog switches between a call mode and an acknowledge mode, depending on whether a phone number
 * exists. The limit dialogs report back through a Kotlin Function0: the remark dialog calls it on
 * every dismiss, the selection dialog when confirm is clicked.
 */
package com.ww.tracknew.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import butterknife.R;

import com.blankj.utilcode.util.ToastUtils;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PhoneUtils;


import kotlin.jvm.functions.Function0;

import basedialog.CommonDialog;

import kotlin.Unit;

import java.util.Objects;

public final class RenewalDialogs {
    /**
     * Every show method passes this to the builder as the dialog's context.
     */
    public Context context;

    public RenewalDialogs(Context context) {
        this.context = context;
    }

    /**
     * Registered on the close icon of the remark limit dialog; the handler performs no action of
     * its own.
     */
    public static final void ignoreFirstClick(View view) {
    }

    public static final void ignoreSecondClick(View view) {
    }

    public static final void dismissDialog(CommonDialog commonDialog, View view) {
        commonDialog.dismiss();
    }

    /**
     * Copies the IMEI shown in the contact dialog and confirms the copy with a short toast.
     */
    public static final void copyText(String text, View view) {
        ClipboardUtils.copyText(text);
        ToastUtils.showShort(ColorResolver.resourceUtils.getString(R.string.renewal_imei_copied));
    }

    public static final void closeOnCancel(CommonDialog commonDialog, View view) {
        commonDialog.dismiss();
    }

    public static final void closeOnConfirm(CommonDialog commonDialog, View view) {
        commonDialog.dismiss();
    }

    /**
     * A null number is skipped. An empty one does not arrive here, because this is wired only when
     * the phone is non-empty.
     */
    public static final void callPhone(String phoneNumber, View view) {
        if (phoneNumber != null) {
            PhoneUtils.dial(phoneNumber);
        }
    }

    /**
     * Adapts the dialog's dismiss callback to the no-argument Function0 and ignores the dialog
     * argument.
     */
    public static final void invokeOnDismiss(Function0<Unit> listener, DialogInterface dialogInterface) {
        listener.invoke();
    }

    public static final void invokeOnClick(Function0<Unit> listener, View view) {
        listener.invoke();
    }

    /**
     * The IMEI text gets a ": " prefix, so "12345" shows as ": 12345". A null IMEI would read ":
     * null", but that row is hidden below.
     */
    public final void showContactDialog(String contactUser, String contactTel, String imei) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this.context, R.style.dialog_corner_bg)
                .setContentView(R.layout.dialog_renewal_contact)
                .setImageResource(R.id.rl_model, R.drawable.ic_renewal_contact)
                .setText(R.id.model_name, contactUser)
                .setText(R.id.tv_contact_imei, ": " + imei);
        ColorResolver.ResourceUtils resources = ColorResolver.resourceUtils;
        // The confirm label set here is replaced by one of the two branches further down.
        CommonDialog commonDialog = builder.setText(R.id.btn_confirm, resources.getString(R.string.renewal_call))
                .setCancelable(false)
                .setDimAmount(0.5f)
                .create();
        if (commonDialog != null) {
            commonDialog.setWindowAnimations(R.style.CenterDialogAnimation);
        }
        commonDialog.setOnClickListener(R.id.iv_dialog_close, view -> dismissDialog(commonDialog, view));
        commonDialog.setOnClickListener(R.id.tv_copy_imei, view -> copyText(imei, view));
        // isEmpty is true for both null and "". In that case, one view of the layout is set to
        // GONE.
        if (TextUtils.isEmpty(imei)) {
            commonDialog.setVisibility(R.id.ll_contact_imei, View.GONE);
        }
        commonDialog.setOnClickListener(R.id.btn_cancel, view -> closeOnCancel(commonDialog, view));
        // Without a phone number, confirm only closes the dialog and the title says no phone is
        // available. With a number, confirm dials it.
        if (TextUtils.isEmpty(contactTel)) {
            commonDialog.setOnClickListener(R.id.btn_confirm, view -> closeOnConfirm(commonDialog, view));
            commonDialog.setText(R.id.btn_confirm, resources.getString(R.string.renewal_got_it));
            commonDialog.setText(R.id.title, resources.getString(R.string.renewal_contact_no_phone));
        } else {
            commonDialog.setOnClickListener(R.id.btn_confirm, view -> callPhone(contactTel, view));
            commonDialog.setText(R.id.title, resources.getString(R.string.renewal_contact_title));
            commonDialog.setText(R.id.btn_confirm, resources.getString(R.string.renewal_call));
        }
        // Set to VISIBLE only when a name exists. Otherwise the view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(contactUser)) {
            commonDialog.setVisibility(R.id.model_name, View.VISIBLE);
        }
        // Shown only after every view is configured, so the dialog first appears in its final
        // state.
        commonDialog.show();
    }

    public final void showRemarkLimitDialog(Function0<Unit> listener) {
        // A null listener throws NullPointerException with the message "listener" before any
        // dialog is built.
        Objects.requireNonNull(listener, "listener");
        CommonDialog dialog = new CommonDialog.Builder(this.context, R.style.dialog_corner_bg)
                .setContentView(R.layout.dialog_remark_limit)
                .setCanceledOnTouchOutside(true)
                .setDimAmount(0.5f)
                .setCancelable(true)
                .setOnClickListener(R.id.iv_dialog_close, RenewalDialogs::ignoreFirstClick)
                .create();
        // Fires on every dismissal, whether from an outside touch, the back key or a dismiss call,
        // so the caller is told once per closing.
        dialog.setOnDismissListener(dialogInterface -> invokeOnDismiss(listener, dialogInterface));
        // The value 500 fills the resource's format placeholder. A formatting failure is printed,
        // the text view keeps its layout text and the dialog is still shown.
        try {
            String string = String.valueOf(ColorResolver.resourceUtils.getString(R.string.remark_limit_tip));
            String format = String.format(string, 500);
            dialog.setText(R.id.tv_limit_content, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    public final void showLimitDialog(Function0<Unit> listener) {
        Objects.requireNonNull(listener, "listener");
        // The close icon has a no-op handler, and confirm forwards to the caller's listener with
        // no other action in this method.
        CommonDialog dialog = new CommonDialog.Builder(this.context, R.style.dialog_corner_bg)
                .setContentView(R.layout.dialog_select_limit)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setDimAmount(0.5f)
                .setOnClickListener(R.id.iv_dialog_close, RenewalDialogs::ignoreSecondClick)
                .setOnClickListener(R.id.btn_confirm, view -> invokeOnClick(listener, view))
                .create();
        try {
            String string = String.valueOf(ColorResolver.resourceUtils.getString(R.string.select_limit_tip));
            // Same handling as the remark dialog, with 1000 as the value put into the tip text.
            String format = String.format(string, 1000);
            dialog.setText(R.id.tv_limit_content, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }
}
