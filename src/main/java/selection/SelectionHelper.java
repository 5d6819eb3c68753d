package selection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the set of ids picked in a device list for batch renewal and drives the batch bar under
 * the list: the selected count, the "select all" mark and the renew button.
 * <p>
 * Tapping "select all" when every row is picked clears the selection and reports true (only
 * redraw); otherwise it reports false, and the list asks the server for all ids and selects them.
 * Tapping renew reports the click when something is selected.
 */
public class SelectionHelper {
    public final Context context;
    private final LinkedHashSet<String> selected = new LinkedHashSet<>();
    private int totalCount;

    private View bar;
    private View selectAllView;
    private View selectAllLabel;
    private View renewView;
    private ImageView selectAllIcon;
    private TextView countView;

    private Function1<? super Boolean, Unit> selectAllListener;
    private Function0<Unit> renewListener;

    public SelectionHelper(Context context) {
        this.context = context;
    }

    // ---- views ----

    /**
     * Views of the batch bar. Two bars use it, passing their views in different orders:
     * <ul>
     * <li>bar, "select all" area, renew button, "select all" mark (ImageView), count (TextView);</li>
     * <li>bar, "select all" mark (ImageView), count (TextView), "select all" label, renew button.</li>
     * </ul>
     * The second view tells them apart: a mark (ImageView) means the second order. Null views are
     * skipped.
     */
    public void bindViews(View bar, View second, View third, View fourth, View fifth) {
        this.bar = bar;
        if (second instanceof ImageView) {
            this.selectAllIcon = (ImageView) second;
            this.selectAllView = second;
            this.countView = third instanceof TextView ? (TextView) third : null;
            this.selectAllLabel = fourth;
            this.renewView = fifth;
        } else {
            this.selectAllView = second;
            this.selectAllLabel = null;
            this.renewView = third;
            this.selectAllIcon = fourth instanceof ImageView ? (ImageView) fourth : null;
            this.countView = fifth instanceof TextView ? (TextView) fifth : null;
        }
        attachClicks();
        refreshViews();
    }

    /**
     * onSelectAll gets true when the tap only cleared the selection (redraw), false when all ids
     * must be fetched and selected. onRenew runs when renew is tapped with a selection.
     */
    public void bindCallbacks(Function1<? super Boolean, Unit> onSelectAll, Function0<Unit> onRenew) {
        this.selectAllListener = onSelectAll;
        this.renewListener = onRenew;
    }

    /**
     * Same as bindCallbacks.
     */
    public void setListeners(Function1<? super Boolean, Unit> onSelectAll, Function0<Unit> onRenew) {
        bindCallbacks(onSelectAll, onRenew);
    }

    private void attachClicks() {
        View.OnClickListener selectAllClick = v -> onSelectAllClicked();
        if (selectAllView != null) {
            selectAllView.setOnClickListener(selectAllClick);
        }
        if (selectAllLabel != null) {
            selectAllLabel.setOnClickListener(selectAllClick);
        }
        if (renewView != null) {
            renewView.setOnClickListener(v -> onRenewClicked());
        }
    }

    /**
     * What a tap on "select all" does; see the class comment.
     */
    public void onSelectAllClicked() {
        if (isAllSelected()) {
            selected.clear();
            refreshViews();
            if (selectAllListener != null) {
                selectAllListener.invoke(true);
            }
        } else if (selectAllListener != null) {
            selectAllListener.invoke(false);
        }
    }

    /**
     * What a tap on renew does: reports it when at least one id is selected.
     */
    public void onRenewClicked() {
        if (!selected.isEmpty() && renewListener != null) {
            renewListener.invoke();
        }
    }

    private void refreshViews() {
        int count = selected.size();
        if (countView != null) {
            countView.setText(String.valueOf(count));
        }
        if (selectAllIcon != null) {
            selectAllIcon.setActivated(isAllSelected());
        }
        if (renewView != null) {
            renewView.setEnabled(count > 0);
        }
    }

    // ---- selection ----

    public boolean isAllSelected() {
        return totalCount > 0 && selected.size() >= totalCount;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Adds an id; null is ignored.
     */
    public void select(String id) {
        if (id != null && selected.add(id)) {
            refreshViews();
        }
    }

    public void add(String id) {
        select(id);
    }

    public void deselect(String id) {
        if (id != null && selected.remove(id)) {
            refreshViews();
        }
    }

    public void remove(String id) {
        deselect(id);
    }

    public boolean isSelected(String id) {
        return id != null && selected.contains(id);
    }

    public boolean contains(String id) {
        return isSelected(id);
    }

    public void clearSelection() {
        selected.clear();
        refreshViews();
    }

    public void clear() {
        clearSelection();
    }

    /**
     * Number of rows that can be selected; "select all" is marked when that many are selected.
     */
    public void updateCount(int totalCount) {
        this.totalCount = totalCount;
        refreshViews();
    }

    public void setTotalCount(int totalCount) {
        updateCount(totalCount);
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * A copy of the selected ids, in the order they were picked.
     */
    public HashSet<String> getSelectedIds() {
        return new LinkedHashSet<>(selected);
    }

    public HashSet<String> getSelected() {
        return getSelectedIds();
    }
}
