package com.bigyu.dialoglibrary.demo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ww.track.R;

import basedialog.CommonDialog;

/**
 * Notice dialogs over a layout that holds notice_title, notice_content, notice_sure and (for two
 * buttons) notice_cancel: with one button (create / a / showDialog, default layout
 * dialog_notice_single) or with confirm and cancel (Companion.showDialog / showNoticeDialog,
 * default layout dialog_notice_horizontal_demo_v3). Every button closes the dialog and then runs
 * its listener. Text colours and button backgrounds are resource ids; 0 keeps the layout's. Each
 * call shows the dialog it returns.
 */
public final class NoticeDialogDemoV3 {

    public static final Companion Companion = new Companion();

    private NoticeDialogDemoV3() {
    }

    /** One button: title, content and the button's text, colour, background and listener. */
    public static CommonDialog create(Context context, int themeRes, String title, String content, String buttonText,
                                      int buttonTextColorRes, int buttonBackgroundRes,
                                      View.OnClickListener listener, int layoutRes) {
        CommonDialog dialog = inflate(context, themeRes, layoutRes == 0 ? R.layout.dialog_notice_single : layoutRes);
        fill(dialog, title, content);
        button(dialog, R.id.notice_sure, buttonText, buttonTextColorRes, buttonBackgroundRes, listener);
        dialog.show();
        return dialog;
    }

    public static CommonDialog a(Context context, int themeRes, String title, String content, String buttonText,
                                 int buttonTextColorRes, int buttonBackgroundRes,
                                 View.OnClickListener listener, int layoutRes) {
        return create(context, themeRes, title, content, buttonText, buttonTextColorRes, buttonBackgroundRes,
                listener, layoutRes);
    }

    public static CommonDialog showDialog(Context context, int themeRes, String title, String content, String buttonText,
                                          int buttonTextColorRes, int buttonBackgroundRes,
                                          View.OnClickListener listener, int layoutRes) {
        return create(context, themeRes, title, content, buttonText, buttonTextColorRes, buttonBackgroundRes,
                listener, layoutRes);
    }

    private static CommonDialog inflate(Context context, int themeRes, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        return new CommonDialog(context, themeRes, view);
    }

    private static void fill(CommonDialog dialog, String title, String content) {
        TextView titleView = dialog.getView(R.id.notice_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView contentView = dialog.getView(R.id.notice_content);
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    private static void button(CommonDialog dialog, int id, String text, int textColorRes, int backgroundRes,
                               View.OnClickListener listener) {
        TextView button = dialog.getView(id);
        if (button == null) {
            return;
        }
        button.setText(text);
        if (textColorRes != 0) {
            button.setTextColor(ContextCompat.getColor(dialog.getContext(), textColorRes));
        }
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Confirm and cancel. Mask bits (as the callers pass them): 64 / 128 leave the confirm /
         * cancel text colour as the layout's, 2048 the cancel listener unset, 4096 the default
         * layout.
         */
        public static CommonDialog showDialog$default(Companion companion, Context context, int themeRes, String title,
                                                      String content, String sureText, String cancelText,
                                                      int sureTextColorRes, int cancelTextColorRes,
                                                      int sureBackgroundRes, int cancelBackgroundRes,
                                                      View.OnClickListener sureListener,
                                                      View.OnClickListener cancelListener, int layoutRes,
                                                      int mask, Object marker) {
            return twoButtons(context, themeRes, title, content, sureText, cancelText,
                    (mask & 64) == 0 ? sureTextColorRes : 0, (mask & 128) == 0 ? cancelTextColorRes : 0,
                    sureBackgroundRes, cancelBackgroundRes, sureListener,
                    (mask & 2048) == 0 ? cancelListener : null, (mask & 4096) == 0 ? layoutRes : 0);
        }

        public static CommonDialog showNoticeDialog$default(Companion companion, Context context, int themeRes,
                                                            String title, String content, String sureText,
                                                            String cancelText, int sureTextColorRes,
                                                            int cancelTextColorRes, int sureBackgroundRes,
                                                            int cancelBackgroundRes,
                                                            View.OnClickListener sureListener,
                                                            View.OnClickListener cancelListener, int layoutRes,
                                                            int mask, Object marker) {
            return showDialog$default(companion, context, themeRes, title, content, sureText, cancelText,
                    sureTextColorRes, cancelTextColorRes, sureBackgroundRes, cancelBackgroundRes, sureListener,
                    cancelListener, layoutRes, mask, marker);
        }

        private static CommonDialog twoButtons(Context context, int themeRes, String title, String content, String sureText,
                                       String cancelText, int sureTextColorRes, int cancelTextColorRes,
                                       int sureBackgroundRes, int cancelBackgroundRes,
                                       View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                       int layoutRes) {
            CommonDialog dialog = inflate(context, themeRes,
                    layoutRes == 0 ? R.layout.dialog_notice_horizontal_demo_v3 : layoutRes);
            fill(dialog, title, content);
            button(dialog, R.id.notice_sure, sureText, sureTextColorRes, sureBackgroundRes, sureListener);
            button(dialog, R.id.notice_cancel, cancelText, cancelTextColorRes, cancelBackgroundRes, cancelListener);
            dialog.show();
            return dialog;
        }
    }
}
