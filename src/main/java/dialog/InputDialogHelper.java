/*
 * Shows a bottom-anchored, full-width input dialog, pre-filled with a whole number, and returns
 * the edited text through a callback. The OK handler trims the text and passes it through
 * UnitFormatUtil.normalize. It rejects an empty result with a toast and leaves the dialog open;
 * otherwise it calls the callback and then closes the dialog. The title combines a label with a km
 * or mi suffix, and a delayed task focuses the field and opens the keyboard once the dialog is
 * showing.
 */
package dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;

import butterknife.R;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.tracknew.utils.ColorResolver;

import unit.UnitFormatUtil;
import ui.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import basedialog.CommonDialog;

public final class InputDialogHelper {

    public final Context context;
    public CommonDialog dialog;

    public InputDialogHelper(Context context) {
        this.context = context;
    }

    public void showInputDialog(String num, boolean isMile, Function1<? super String, Unit> result) {
        // Closes any dialog left from an earlier call before the field is overwritten.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CommonDialog.Builder(context, R.style.NewAppTheme)
                .setLayout(R.layout.dialog_header_input2)
                .setDimAmount(0.5f)
                .setWidth(ScreenUtils.getScreenWidth())
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addButton(R.id.okbtn, v -> {
                    // The field is read at click time, so the result is whatever the user has
                    // typed by then, not the pre-filled value.
                    EditText editText = dialog != null ? (EditText) dialog.getView(R.id.inputEW) : null;
                    String share = editText == null || editText.getText() == null ?
                            null : kotlin.text.StringsKt.trim(editText.getText().toString()).toString();
                    share = UnitFormatUtil.normalize(share);

                    if (share == null || share.length() == 0) {
                        ToastUtils.showShort(ColorResolver.resourceUtils.getString(R.string.unit_explain));
                        return;
                    }

                    // The callback runs before the dismiss, so it still has the dialog open while
                    // it runs.
                    result.invoke(share);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .addButton(R.id.cancelbtn, v -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .build();

        if (dialog != null) {
            dialog.setWindowAnimation(R.style.BottomDialogAnimation);
        }
        // A local copy is used so that the delayed task below works on this dialog even if a later
        // call replaces the field.
        CommonDialog current = dialog;
        if (current != null) {
            current.setGravity(Gravity.BOTTOM);
            String p = toIntegerText(num);
            current.setText(R.id.inputEW, p);
            current.setText(R.id.title, getDistanceUnit(isMile));

            // The 200ms delay gives the dialog time to show before focus is requested and the
            // keyboard opened. The caret is placed after the pre-filled text, and any exception in
            // this step is ignored.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    EditText editText = (EditText) current.getView(R.id.inputEW);
                    editText.requestFocus();
                    KeyboardUtils.showSoftInput(editText);
                    editText.setSelection(p.length());
                } catch (Exception ignored) {
                }
            }, 200);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Appends a fixed unit suffix to the same label: for example, isMile true gives the label
     * followed by "(mi)".
     */
    public String getDistanceUnit(boolean isMile) {
        if (isMile) {
            return ViewUtils.toDisplayText(ColorResolver.resourceUtils.getString(R.string.elevation)) + "(" + "mi" + ")";
        }
        return ViewUtils.toDisplayText(ColorResolver.resourceUtils.getString(R.string.elevation)) + "(" + "km" + ")";
    }

    /**
     * Keeps only values that parse as an int. "42" stays "42", while "42.5", " 7", null or an
     * out-of-range value all throw inside the try and yield "".
     */
    public String toIntegerText(String value) {
        try {
            return String.valueOf(Integer.parseInt(value));

        } catch (Exception e) {
            return "";
        }
    }

}
