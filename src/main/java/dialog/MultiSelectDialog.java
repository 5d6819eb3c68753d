/*
 * Shows a bottom sheet of checkboxes keyed by integer ids and reports the checked ids on confirm.
 * The constructor builds the dialog at once: buildDialog maps ids to checkboxes in checkBoxes, and
 * bindCheckListeners makes each box add or remove its id in selectedIds as it is toggled.
 * showWithSelection checks the given ids before showing. The confirm button dismisses the sheet
 * and passes a list of selectedIds to the listener set through setOnConfirmListener.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ScreenUtils;
import com.ww.track.R;
import basedialog.CommonDialog;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import account.AppUser;

/**
 * 多选弹窗，确认后回调所有选中项
 */
public final class MultiSelectDialog {
    public final Context context;
    public CommonDialog dialog;
    /**
     * Null until setOnConfirmListener is called; confirm then only dismisses.
     */
    public Function1<? super List<Integer>, Unit> onConfirmListener;
    /**
     * Kept in step with the checkboxes by their listeners, and being a set it holds each id once.
     * It is never cleared here, so ids carry over from one showing to the next.
     */
    public final HashSet<Integer> selectedIds = new HashSet<>();
    /**
     * Id to checkbox; an id is a key only when its box is offered, so id 4 is absent for
     * restricted users.
     */
    public HashMap<Integer, CheckBox> checkBoxes = new HashMap();

    public MultiSelectDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    public static final void onCancelClicked(MultiSelectDialog owner, View it) {
        CommonDialog commonDialog = owner.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
    }

    /**
     * Dismisses first, then passes a new list copied from selectedIds; the order of ids follows
     * the HashSet, not the order in which they were checked.
     */
    public static final void onConfirmClicked(MultiSelectDialog owner, View it) {
        CommonDialog commonDialog = owner.dialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        Function1<? super List<Integer>, Unit> callback = owner.onConfirmListener;
        if (callback != null) {
            callback.invoke(CollectionsKt.toList(owner.selectedIds));
        }
    }

    /**
     * The id comes from the map entry captured when the listener was bound.
     */
    public static final void onItemCheckedChanged(MultiSelectDialog owner, Map.Entry it, CompoundButton button, boolean isChecked) {
        if (isChecked) {
            owner.selectedIds.add((Integer) it.getKey());
        } else {
            owner.selectedIds.remove(it.getKey());
        }
    }

    public final void buildDialog() {
        // Cleared so a rebuild does not keep boxes from an earlier dialog.
        this.checkBoxes.clear();
        this.dialog = new CommonDialog.Builder(this.context, R.style.dialog_corner_bg).setContentView(R.layout.dialog_multi_select).setDimAmount(0.4f).setOnClickListener(R.id.btn_cancel, view -> onCancelClicked(this, view)).setOnClickListener(R.id.btn_filter_confirm, view -> onConfirmClicked(this, view)).setCanceledOnTouchOutside(true).build();
        this.checkBoxes.put(2, this.dialog!=null? (CheckBox) this.dialog.getView(R.id.multi_select_2):null);
        this.checkBoxes.put(3, this.dialog!=null? (CheckBox) this.dialog.getView(R.id.multi_select_3):null);
        // Restricted users get no id 4: its box and divider are hidden and it is left out of the
        // map, so it gets no listener and cannot be preselected.
        if (!AppUser.isRestricted()) {
            this.checkBoxes.put(4, this.dialog!=null? (CheckBox) this.dialog.getView(R.id.multi_select_4):null);
            if (this.dialog!=null) this.dialog.setViewVisibility(R.id.multi_select_4, View.VISIBLE);
            if (this.dialog!=null) this.dialog.setViewVisibility(R.id.multi_select_4_line, View.VISIBLE);
        } else {
            if (this.dialog!=null) this.dialog.setViewVisibility(R.id.multi_select_4, View.GONE);
            if (this.dialog!=null) this.dialog.setViewVisibility(R.id.multi_select_4_line, View.GONE);
        }
        this.checkBoxes.put(5, this.dialog!=null? (CheckBox) this.dialog.getView(R.id.multi_select_5):null);
        this.checkBoxes.put(6, this.dialog!=null? (CheckBox) this.dialog.getView(R.id.multi_select_6):null);
        if (this.dialog!=null) this.dialog.setGravity(Gravity.BOTTOM);
        if (this.dialog!=null) this.dialog.setAnimationStyle(R.style.multi_select_animation);
        if (this.dialog!=null) this.dialog.setWidth(ScreenUtils.getScreenWidth());
        bindCheckListeners();
    }

    public final void bindCheckListeners() {
        // Entries whose checkbox is null are skipped, so such an id can never reach selectedIds.
        for (Map.Entry<Integer,CheckBox> it: this.checkBoxes.entrySet()) {
            CheckBox checkbox = it.getValue();
            if (checkbox != null) {
                checkbox.setOnCheckedChangeListener((button, isChecked) -> onItemCheckedChanged(this, it, button, isChecked));
            }
        }
    }

    /**
     * Only checks boxes and never unchecks them, so boxes checked earlier stay checked. Each check
     * that changes a box fires its listener, which adds the id to selectedIds. Example: for a
     * restricted user, ids [2, 4, 9] check only box 2, since 4 and 9 have no box. A null list does
     * nothing.
     */
    public final void setCheckedItems(ArrayList<Integer> ids) {
        Iterable iterable = ids;
        if (iterable != null) {
            for (Object element : iterable) {
                int it = ((Number) element).intValue();
                CheckBox checkbox = this.checkBoxes.get(Integer.valueOf(it));
                if (checkbox != null) {
                    checkbox.setChecked(true);
                }
            }
        }
    }

    /**
     * Applies the preselection before showing, so the boxes already appear checked.
     */
    public final void showWithSelection(ArrayList<Integer> ids) {
        setCheckedItems(ids);
        CommonDialog commonDialog = this.dialog;
        if (commonDialog != null) {
            commonDialog.show();
        }
    }

    public final void setOnConfirmListener(Function1<? super List<Integer>, Unit> listener) {
        this.onConfirmListener = listener;
    }
}
