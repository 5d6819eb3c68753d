/*
 * Shows a two-button confirmation dialog through the notice dialog helper. The OK and Cancel
 * labels come from string resources, and the buttons get green and gray backgrounds. Each button
 * first dismisses the dialog and then passes the click to the caller's listener, so callers never
 * dismiss it themselves.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.ww.track.R;
import com.ww.tracknew.utils.ColorResolver;

import kotlin.jvm.internal.Ref;

import basedialog.CommonDialog;

public final class ConfirmDialog {
    public final Context context;
    public ConfirmDialog(Context mContext){
        super();
        this.context = mContext;
    }
    public final void showConfirm(String title, String description, View.OnClickListener listenerSure, View.OnClickListener listenerCancel){
        // The click lambdas are built before the helper returns the dialog, so the dialog sits in
        // a mutable holder that the lambdas read at click time, after element has been filled in.
        Ref.ObjectRef<CommonDialog> showSureDialog = new Ref.ObjectRef<>();
        showSureDialog.element = NoticeDialogDemoV3.Companion.showNoticeDialog$default(NoticeDialogDemoV3.Companion,
                context,
                R.style.AlertDialogTheme,
                title,
                description,
                ColorResolver.INSTANCE.getString(R.string.ok),
                ColorResolver.INSTANCE.getString(R.string.cancel),
                0,
                0,
                R.drawable.shape_round_green_bg,
                R.drawable.shape_round_gray_bg,
                v -> {
                    Dialog sureDialog = showSureDialog.element;
                    if (sureDialog != null)
                        sureDialog.dismiss();

                        // listenerSure must be non-null; a null listener throws only after the
                        // dialog has already been dismissed.
                        listenerSure.onClick(v);
                },
                v -> {
                    Dialog sureDialog = showSureDialog.element;
                    if (sureDialog != null)
                        sureDialog.dismiss();

                    listenerCancel.onClick(v);
                }, R.layout.dialog_notice_horizontal_demo_v3, 192, null);


        // Both window settings are applied only when the helper returned a dialog; a null result
        // leaves nothing to configure.
        if (showSureDialog.element != null) {
            showSureDialog.element.setCanceledOnTouchOutside(true);
        }

        if (showSureDialog.element != null) {
            showSureDialog.element.setWindowAnimations(R.style.big_window_animation);
        }
    }
}
