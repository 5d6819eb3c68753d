/*
 * Holds a list of selectable items, shows them in a searchable list dialog and reports picks
 * through one stored two-argument callback. The boolean passed to that callback is true for a pick
 * made in the search dialog and false for a match that selectItem reports with notification on.
 * setData fills the items and the callback that showSearchDialog and selectItem read.
 */
package dialog;

import android.content.Context;

import com.bigyu.dialoglibrary.demo.NoticeDialogDemoV3;
import com.ww.track.R;
import com.ww.tracknew.utils.ColorResolver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import basedialog.CommonDialog;

import selection.Selectable;

import config.SelectionConfig;

import checker.ItemChecker;

public final class SelectionDialog<T> {
    public final Context context;

    public ArrayList<Selectable<T>> items = new ArrayList<>();
    public Function2<? super Selectable<T>, ? super Boolean, Unit> resultCallback;

    public SelectionDialog(Context mContext){
        super();
        this.context = mContext;
    }

    public final void setData(List<Selectable<T>> list, Function2<? super Selectable<T>, ? super Boolean, Unit> result){
        replaceItems(list);
        setResultCallback(result);
    }

    public final void showSearchDialog(String title, String hint){
        // Marks the item whose text equals hint as selected and clears all others, without
        // notifying. For example, hint "B" among A, B and C leaves only B selected.
        selectItem(hint, false, null);
        SelectionConfig config = new SelectionConfig();
        config.setTitle(title);
        // The search field hint always comes from the keyword string resource; the hint argument
        // only chooses which item is preselected.
        config.setHint(ColorResolver.INSTANCE.getString(R.string.str_keyword));
        CommonDialog searchDialog = NoticeDialogDemoV3.Companion.showListSearchDialog(
                context, R.style.AlertDialogTheme,
                items,
                R.layout.dialog_list_search,
                config,
                view -> {
                    // clicks here need no action
                }, new ItemChecker<Selectable<T>>(){
                    @Override
                    public boolean check(Selectable<T> select){
                        // A pick from the search list reports true, while selectItem reports
                        // false, so the receiver can tell the two apart. The callback is the one
                        // current when the item is picked.
                        Function2<? super Selectable<T>, ? super Boolean, Unit> cb = resultCallback;
                        if (cb != null) {
                            cb.invoke(select, true);
                        }
                        return false;
                    }
                });
        if (searchDialog != null) {
            searchDialog.setDimAmount(0.3f);
        }
    }
    public final void replaceItems(List<Selectable<T>> list){
        // The contents are replaced in place, so the same list object given to a dialog holds the
        // new items.
        items.clear();
        items.addAll(list);
    }

    public final void setResultCallback(Function2<? super Selectable<T>, ? super Boolean, Unit> result) {
        resultCallback = result;
    }

    public final void selectItem(String itemName, boolean notify, Function1<? super Selectable<T>, Unit> cb) {
        // Every item whose text equals itemName is selected, so duplicates all end up selected and
        // each one notifies. Objects.equals lets a null itemName match only items whose text is
        // null.
        for (Selectable<T> item : items) {
            if (Objects.equals(item.getText(), itemName)) {
                item.setSelected(true);
                if (notify) {
                    // For each match, cb runs before resultCallback.
                    if (cb != null) {
                        cb.invoke(item);
                    }
                    if (resultCallback != null) {
                        resultCallback.invoke(item, false);
                    }
                }
            } else {
                item.setSelected(false);
            }
        }
    }
    public final void selectItemNotify(String itemName, Function1<? super Selectable<T>, Unit> cb) {
        selectItem(itemName, true, cb);
    }


}
