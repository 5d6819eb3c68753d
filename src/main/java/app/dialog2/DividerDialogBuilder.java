/*
 * Builds an AlertDialog and, once the base builder has created it, sets the window background from
 * a color resource and gives the dialog's list view the public divider and height. Set divider and
 * dividerHeight before create(), which is the only place they are read.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import com.ww.track.R;

/**
 * 自定义对话框构建器，用于设置ListView的分割线
 */
public class DividerDialogBuilder extends AlertDialog.Builder {
    public Drawable divider;
    public int dividerHeight;

    public DividerDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog create() {
        AlertDialog alertDialog = super.create();
        ListView listView = alertDialog.getListView();
        try {
            // Any exception here is swallowed, for example a null window, so the dialog is still
            // returned with its default background.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_list_background)));
        } catch (Exception e) {
        }
        if (listView != null) {
            if (divider != null) {
                listView.setDivider(divider);
                // The height is applied only when a divider is set.
                listView.setDividerHeight(dividerHeight);
            }
        }
        return alertDialog;
    }
}
