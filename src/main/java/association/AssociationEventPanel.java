/*
 * Keeps a list of at most five event-type rows, each an EventTypeBean holding its tag, type ID,
 * name, fence/route list, scope and the views of one inflated row layout. bind stores the
 * container, add button and host activity and registers two result launchers. Clicks on a row
 * launch a type picker or a fence/route picker, and their results come back to onTypeSelected or
 * onFenceSelected, which find the row by its tag. Row changes pass through addItem or the delete
 * click into refreshRow, which updates delete buttons, the add button and the row's visible
 * sections, then reports the combined state to the change listener.
 */
package association;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.R;
import com.ww.appcore.bean.AssociationFenceRouteBean;
import com.ww.tracknew.utils.ColorResolver;
import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;
import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;
import com.ww.tracknew.wkactivity.AssociationEventFenceRouteSelectActivity;
import com.ww.tracknew.wkactivity.AssociationEventTypeSelectActivity;

import dialog.SelectionDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

import ui.ViewUtils;

public final class AssociationEventPanel {

    public LinearLayout container;
    public View addButton;
    public ActivityResultLauncher<Intent> typeLauncher;
    public ActivityResultLauncher<Intent> fenceLauncher;
    public FragmentActivity activity;
    /**
     * Called by notifyChange with whether types stay disabled, whether at least two rows have a
     * type, and the scope chosen from the rows' types.
     */
    public Function3<? super Boolean, ? super Boolean, ? super AssociationCommonKeyValueBean, Unit> changeListener;
    public final Context context;
    /**
     * addItem adds no new bean once the list holds this many, and updateAddButton disables the add
     * button at this size.
     */
    public final int maxTypes = 5;
    /**
     * removeItem does nothing at this size, so the list keeps at least one row.
     */
    public final int minTypes = 1;
    /**
     * Rows stay in the order they were added, which is also the order their views are appended to
     * the container.
     */
    public ArrayList<EventTypeBean> eventTypes = new ArrayList<>();

    public AssociationEventPanel(Context mContext) {
        this.context = mContext;
    }

    /**
     * The result code is not checked, so with no result data the tag, type ID and name are all
     * null. The row whose tag matches takes the new type, and its fences and scope are cleared
     * first when conflictsWith reports the two types as incompatible. For example, "16" to "17"
     * keeps them and "16" to "50" clears them.
     */
    public static final void onTypeSelected(AssociationEventPanel panel, ActivityResult result) {
        Intent data = result.getData();
        String tag = data != null ? data.getStringExtra("tag") : null;
        String typeId = data != null ? data.getStringExtra("typeId") : null;
        String typeName = data != null ? data.getStringExtra("typeName") : null;

        for (EventTypeBean item : panel.eventTypes) {
            if (Objects.equals(item.getTag(), tag)) {
                if (panel.conflictsWith(item.getAlarmTypeId(), typeId)) {
                    item.getFenceRouteList().clear();
                    item.setScopeBean(null);
                }

                item.setAlarmTypeId(typeId);
                item.setTypeName(typeName);
            }

            // addItem runs for every row, not only the matched one. Existing beans are not added
            // again; they are only re-rendered, and each picks up the type of any row whose type
            // is "0".
            panel.addItem(item);
        }
    }

    /**
     * Only a RESULT_OK result changes anything. The matched row's fence/route list is replaced by
     * the returned checkList.
     */
    public static final void onFenceSelected(AssociationEventPanel panel, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK) {
            ArrayList checkList = data != null ? data.getParcelableArrayListExtra("checkList") : null;
            String tag = data != null ? data.getStringExtra("tag") : null;

            for (EventTypeBean item : panel.eventTypes) {
                if (Objects.equals(item.getTag(), tag)) {
                    // The list is cleared before the null check, so an OK result without a
                    // checkList leaves the row with no fences.
                    item.getFenceRouteList().clear();
                    if (checkList != null) {
                        item.getFenceRouteList().addAll(checkList);
                    }
                }

                panel.addItem(item);
            }
        }
    }

    // 判断类型切换后，原有的围栏与范围是否需要清空
    public final boolean conflictsWith(String oldTypeId, String newTypeId) {
        // Returns true, meaning clear, whenever either ID is null or empty. Equal IDs keep. An old
        // ID of "16" or "17" keeps only if the new one is also "16" or "17". Otherwise it keeps
        // only when neither ID is "16", "17", "50" or "0". Examples: "3" to "8" gives false, "3"
        // to "50" gives true, "50" to "3" gives true.
        if ((oldTypeId != null && oldTypeId.length() != 0) && (newTypeId != null && newTypeId.length() != 0)) {
            if (Objects.equals(oldTypeId, newTypeId)) {
                return false;
            }
            if (CollectionsKt.listOf(new String[]{"16", "17"}).contains(String.valueOf(oldTypeId))) {
                if (CollectionsKt.listOf(new String[]{"16", "17"}).contains(String.valueOf(newTypeId))) {
                    return false;
                }
            } else if (!CollectionsKt.listOf(new String[]{"16", "17", "50", "0"}).contains(String.valueOf(oldTypeId))
                    && !CollectionsKt.listOf(new String[]{"16", "17", "50", "0"}).contains(String.valueOf(newTypeId))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the bean whose stored view is the same view and removes both the view and the bean. It
     * does not refresh state; the delete click calls refreshRow afterwards.
     */
    public final void removeItem(View view) {
        if (this.eventTypes.size() <= this.minTypes) {
            return;
        }

        EventTypeBean found = null;
        for (EventTypeBean item : this.eventTypes) {
            if (Objects.equals(item.getView(), view)) {
                found = item;
                break;
            }
        }

        LinearLayout containerView = this.container;
        if (containerView != null) {
            containerView.removeView(found != null ? found.getView() : null);
        }
        this.eventTypes.remove(found);
    }

    /**
     * Empties the container and the list, then re-adds each bean through addItem. Entries after
     * the fifth are dropped by addItem's size cap.
     */
    public final void setItems(ArrayList<EventTypeBean> list) {
        LinearLayout containerView = this.container;
        if (containerView != null) {
            containerView.removeAllViews();
        }

        this.eventTypes.clear();
        for (EventTypeBean item : list) {
            this.addItem(item);
        }
    }

    public final void setOnChangeListener(Function3<? super Boolean, ? super Boolean, ? super AssociationCommonKeyValueBean, Unit> listener) {
        this.changeListener = listener;
    }

    /**
     * A null bean creates a new row; an existing bean is re-rendered. The steps are: copy the
     * common type, register the bean under the size cap, inflate and wire the view once, then
     * render the texts and run refreshRow.
     */
    @SuppressLint("InflateParams")
    public final void addItem(EventTypeBean bean) {
        // The click callbacks below share rowBean, so each one acts on this row's bean.
        // A new row gets a nanoTime tag. Picker results find their row by this tag.
        final EventTypeBean rowBean = bean != null ? bean : new EventTypeBean(String.valueOf(System.nanoTime()));

        // When some row already has type "0", this row takes that row's type ID and name, so all
        // rows show the same type while a "0" row exists.
        EventTypeBean commonBean = this.findCommonItem();
        if (commonBean != null) {
            rowBean.setAlarmTypeId(commonBean.getAlarmTypeId());
            rowBean.setTypeName(commonBean.getTypeName());
        }

        // A bean already in the list skips the size check, so re-rendering still works when the
        // list is full.
        if (!this.eventTypes.contains(rowBean)) {
            if (this.eventTypes.size() >= this.maxTypes) {
                return;
            }

            this.eventTypes.add(rowBean);
        }

        // A bean that already has a view skips inflation, wiring and attaching, so each bean's
        // click handlers are set up only once.
        if (rowBean.getView() == null) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.item_association_event_type, null);
            ViewUtils viewUtils = ViewUtils.INSTANCE;

            // After removal, refreshRow on the removed bean still recomputes delete views, the add
            // button and the listener state for the remaining rows.
            viewUtils.setOnClick(this, view.findViewById(R.id.association_row_delete), it -> {
                removeItem(view);
                refreshRow(rowBean);
            });
            viewUtils.setOnClick(this, view.findViewById(R.id.tv_limit_content), it ->
                    ToastUtils.showShort(ColorResolver.resourceUtils.getString(R.string.association_type_tips)));
            // Sends the row tag, the other rows' types from joinOtherTypes and this row's current
            // type. The reply reaches onTypeSelected through typeLauncher; if bind has not
            // registered it, the click does nothing.
            viewUtils.setOnClick(this, view.findViewById(R.id.association_row_type), it -> {
                Intent intent = new Intent(context, AssociationEventTypeSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", rowBean.getTag());
                bundle.putString("otherCheckedType", joinOtherTypes(rowBean.getTag()));
                bundle.putString("lastCheckedType", rowBean.getAlarmTypeId());
                intent.putExtras(bundle);
                ActivityResultLauncher<Intent> launcher = typeLauncher;
                if (launcher != null) {
                    launcher.launch(intent);
                }
            });
            // Sends the row tag, the fence label's text as title, the checked IDs, the fence flag
            // and a type. The reply goes through fenceLauncher to onFenceSelected.
            viewUtils.setOnClick(this, view.findViewById(R.id.association_row_fence), it -> {
                Intent intent = new Intent(context, AssociationEventFenceRouteSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", rowBean.getTag());
                bundle.putString("title", ViewUtils.INSTANCE.getText(bundle, rowBean.getLabelFence()));
                // 已选中的围栏/路线 id，以逗号拼接
                Iterable<AssociationFenceRouteBean> fenceRouteList = rowBean.getFenceRouteList();
                // The initial capacity is the list's size, or 10 when the iterable is not a
                // Collection.
                Collection<Object> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fenceRouteList, 10));
                for (AssociationFenceRouteBean route : fenceRouteList) {
                    ids.add(route.getId());
                }

                // Joins with "," and no prefix, suffix or limit. IDs 3 and 7 give "3,7", and an
                // empty list gives "".
                bundle.putString("checkedIds", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
                bundle.putBoolean("isFence", isFenceEnabled(rowBean));
                AssociationCommonKeyValueBean scopeBean = rowBean.getScopeBean();
                String scopeId = scopeBean != null ? scopeBean.getId() : null;
                // When a scope with a non-empty ID is chosen, that scope ID is sent as "type";
                // otherwise the row's alarm type ID is sent.
                if (scopeId == null || scopeId.length() == 0) {
                    bundle.putString("type", rowBean.getAlarmTypeId());
                } else {
                    AssociationCommonKeyValueBean currentScope = rowBean.getScopeBean();
                    bundle.putString("type", currentScope != null ? currentScope.getId() : null);
                }
                intent.putExtras(bundle);
                ActivityResultLauncher<Intent> launcher = fenceLauncher;
                if (launcher != null) {
                    launcher.launch(intent);
                }
            });
            // Each row gets its own dialog, filled once from ScopeOptions. Its callback is bound
            // to this row's bean and this panel.
            final SelectionDialog scopeDialog = new SelectionDialog(this.context);
            scopeDialog.replaceItems(ScopeOptions.INSTANCE.getScopeList());
            scopeDialog.setResultCallback(new ScopeSelectCallback(rowBean, this));

            viewUtils.setOnClick(this, view.findViewById(R.id.association_row_scope), it -> {
                String title = ColorResolver.resourceUtils.getString(R.string.association_scope_title);
                AssociationCommonKeyValueBean scopeBean = rowBean.getScopeBean();
                // Opens the dialog with the row's current scope ID, or null when none is set.
                scopeDialog.showSearchDialog(title, scopeBean != null ? scopeBean.getId() : null);
            });
            // The command input's text changes go to a FormatChangeCallback bound to this row's
            // bean.
            viewUtils.addTextChangedListener(this, (TextView) view.findViewById(R.id.association_row_command_input), new FormatChangeCallback(rowBean));
            EventTypeBean item = rowBean;
            // Storing these view references on the bean lets updateRowState and updateDeleteViews
            // toggle them later without looking them up again.
            item.setView(view);
            item.setViewDelete(view.findViewById(R.id.association_row_delete));
            item.setViewDeleteScope(view.findViewById(R.id.association_row_scope_clear));
            item.setViewDeleteFence(view.findViewById(R.id.association_row_fence_clear));
            item.setLayoutCommand(view.findViewById(R.id.association_row_command));
            item.setLineCommand(view.findViewById(R.id.association_row_command_line));
            item.setInputView((EditText) view.findViewById(R.id.association_row_command_input));
            item.setFence((TextView) view.findViewById(R.id.association_row_fence_count));
            item.setLayoutFence(view.findViewById(R.id.association_row_fence));
            item.setLineFence(view.findViewById(R.id.association_row_fence_line));
            item.setLabelFence((TextView) view.findViewById(R.id.association_row_fence_label));
            item.setLayoutScope(view.findViewById(R.id.association_row_scope));
            item.setLineScope(view.findViewById(R.id.association_row_scope_line));
            item.setScope((TextView) view.findViewById(R.id.association_row_scope_text));
            item.setLineType(view.findViewById(R.id.association_row_type_line));
            // The scope, fence, command and type-line sections start hidden. The refreshRow call
            // at the end shows the ones the row's type needs.
            viewUtils.setVisible(item, false, item.getLayoutScope(), item.getLineScope());
            viewUtils.setVisible(item, false, item.getLayoutFence(), item.getLineFence());
            viewUtils.setVisible(item, false, item.getLayoutCommand(), item.getLineCommand());
            viewUtils.setVisible(item, false, item.getLineType());
            // Without a bound container, the bean stays in the list but its view is never
            // attached.
            LinearLayout containerView = this.container;
            if (containerView != null) {
                containerView.addView(view);
            }
        }

        // This rendering runs for new and existing beans alike, so re-adding a bean refreshes its
        // type name, command text and scope text.
        EventTypeBean current = rowBean;
        View itemView = current.getView();
        TextView content;
        if (itemView != null) {
            content = (TextView) itemView.findViewById(R.id.content);
        } else {
            content = null;
        }

        if (content != null) {
            content.setText(current.getTypeName());
        }

        ViewUtils viewUtils = ViewUtils.INSTANCE;
        viewUtils.setFormattedText(current, current.getInputView(), current.getFormat());
        TextView scope = current.getScope();
        AssociationCommonKeyValueBean scopeBean = rowBean.getScopeBean();
        // The scope text shows the chosen scope's name, or is given null when there is no scope.
        viewUtils.setFormattedText(current, scope, scopeBean != null ? scopeBean.name() : null);
        this.refreshRow(rowBean);
    }

    /**
     * The add button is enabled only while the list holds fewer than maxTypes rows.
     */
    public final void updateAddButton() {
        if (this.eventTypes.size() >= this.maxTypes) {
            ViewUtils.INSTANCE.setViewEnabled(this, this.addButton, false);
        } else {
            ViewUtils.INSTANCE.setViewEnabled(this, this.addButton, true);
        }
    }

    /**
     * The defaults are scope "1" with types disabled. Any row with type "0" switches to scope "0"
     * and enables types. Example: rows with types "0" and "" give (false, false, scopeOf("0")),
     * while rows "3" and "8" give (true, true, scopeOf("1")).
     */
    public final void notifyChange() {
        AssociationCommonKeyValueBean commonScope = AssociationScopes.INSTANCE.scopeOf("1");
        boolean disableTypes = true;
        int typeCount = 0;

        for (EventTypeBean bean : this.eventTypes) {
            if (Objects.equals(bean.getAlarmTypeId(), "0")) {
                commonScope = AssociationScopes.INSTANCE.scopeOf("0");
                disableTypes = false;
            }

            CharSequence alarmTypeId = bean.getAlarmTypeId();
            if (alarmTypeId != null && alarmTypeId.length() != 0) {
                ++typeCount;
            }
        }

        Function3<? super Boolean, ? super Boolean, ? super AssociationCommonKeyValueBean, Unit> listener = this.changeListener;
        if (listener != null) {
            listener.invoke(disableTypes, typeCount >= 2, commonScope);
        }
    }

    /**
     * With a single row, its delete button and both clear buttons are hidden. With more rows, each
     * row shows delete, hides the scope and fence clear buttons, and shows its type line. An empty
     * list falls into the loop branch and changes nothing.
     */
    public final void updateDeleteViews() {
        if (this.eventTypes.size() == 1) {
            ViewUtils viewUtils = ViewUtils.INSTANCE;
            View[] deleteViews = new View[1];
            EventTypeBean first = CollectionsKt.firstOrNull(this.eventTypes);
            deleteViews[0] = first != null ? first.getViewDelete() : null;
            viewUtils.setVisible(this, false, deleteViews);
            View[] clearViews = new View[2];
            EventTypeBean firstForFence = CollectionsKt.firstOrNull(this.eventTypes);
            clearViews[0] = firstForFence != null ? firstForFence.getViewDeleteFence() : null;
            EventTypeBean firstForScope = CollectionsKt.firstOrNull(this.eventTypes);
            clearViews[1] = firstForScope != null ? firstForScope.getViewDeleteScope() : null;
            viewUtils.setVisible(this, false, clearViews);
            // Inside this branch the size is 1, so showLine is false and the lone row's type line
            // is hidden.
            boolean showLine = this.eventTypes.size() > 1;
            View[] lineViews = new View[1];
            EventTypeBean firstForLine = CollectionsKt.firstOrNull(this.eventTypes);
            lineViews[0] = firstForLine != null ? firstForLine.getLineType() : null;
            viewUtils.setVisible(this, showLine, lineViews);
        } else {
            for (EventTypeBean bean : this.eventTypes) {
                ViewUtils viewUtils = ViewUtils.INSTANCE;
                viewUtils.setVisible(this, true, bean.getViewDelete());
                viewUtils.setVisibleMulti(this, false, bean.getViewDeleteScope(), bean.getViewDeleteFence());
                viewUtils.setVisible(this, this.eventTypes.size() > 1, bean.getLineType());
            }
        }
    }

    /**
     * The type decides which sections show. Empty shows nothing. "16" and "17" show the fence with
     * the fence label. "0" shows only the command. "50" shows the fence with the route label. Any
     * other type shows fence and scope. Afterwards a scope key of "4" forces the route label and a
     * key of "1" forces the fence label.
     */
    public final void updateRowState(EventTypeBean bean) {
        ColorResolver.Companion resources = ColorResolver.resourceUtils;
        String labelText = resources.getString(R.string.association_fence);
        CharSequence alarmTypeId = bean.getAlarmTypeId();
        boolean showFence;
        boolean showScope;
        boolean showCommand;
        if (alarmTypeId != null && alarmTypeId.length() != 0) {
            if (Objects.equals(bean.getAlarmTypeId(), "17")) {
                labelText = resources.getString(R.string.association_fence);
                showFence = true;
                showScope = false;
                showCommand = false;
            } else if (Objects.equals(bean.getAlarmTypeId(), "16")) {
                labelText = resources.getString(R.string.association_fence);
                showFence = true;
                showScope = false;
                showCommand = false;
            } else if (Objects.equals(bean.getAlarmTypeId(), "0")) {
                showFence = false;
                showScope = false;
                showCommand = true;
            } else {
                if (!Objects.equals(bean.getAlarmTypeId(), "50")) {
                    showFence = true;
                    showScope = true;
                } else {
                    labelText = resources.getString(R.string.association_route);
                    showFence = true;
                    showScope = false;
                }
                showCommand = false;
            }
        } else {
            showFence = false;
            showScope = false;
            showCommand = false;
        }

        AssociationCommonKeyValueBean scopeBean = bean.getScopeBean();
        if (Objects.equals(AssociationScopes.INSTANCE.scopeKey(scopeBean != null ? scopeBean.getId() : null), "4")) {
            labelText = resources.getString(R.string.association_route);
        } else {
            AssociationCommonKeyValueBean currentScope = bean.getScopeBean();
            if (Objects.equals(AssociationScopes.INSTANCE.scopeKey(currentScope != null ? currentScope.getId() : null), "1")) {
                labelText = resources.getString(R.string.association_fence);
            }
        }

        // Reads as (showFence && no scope && showScope) ? false : showFence. For a type such as
        // "3" with no scope, the scope row shows but the fence row stays hidden until a scope is
        // picked.
        boolean fenceVisible = showFence && bean.getScopeBean() == null && showScope ? false : showFence;
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        viewUtils.setVisible(this, showScope, bean.getLayoutScope(), bean.getLineScope());
        viewUtils.setVisible(this, showCommand, bean.getLayoutCommand(), bean.getLineCommand());
        viewUtils.setVisible(this, fenceVisible, bean.getLayoutFence(), bean.getLineFence());
        viewUtils.setText(this, bean.getLabelFence(), labelText);
        // An empty fence/route list shows a blank count; otherwise the count is shown, such as "2"
        // for two entries.
        if (bean.getFenceRouteList().isEmpty()) {
            viewUtils.setText(this, bean.getFence(), "");
        } else {
            viewUtils.setText(this, bean.getFence(), String.valueOf(bean.getFenceRouteList().size()));
        }
    }

    /**
     * notifyChange runs last so the listener sees the list after the delete views, the add button
     * and this row's sections are updated.
     */
    public final void refreshRow(EventTypeBean bean) {
        this.updateDeleteViews();
        this.updateAddButton();
        this.updateRowState(bean);
        this.notifyChange();
    }

    /**
     * Returns the first row whose type is "0", or null when there is none.
     */
    public final EventTypeBean findCommonItem() {
        for (EventTypeBean item : this.eventTypes) {
            if (Objects.equals(item.getAlarmTypeId(), "0")) {
                return item;
            }
        }

        return null;
    }

    /**
     * fenceType reduces to false only for type "50", since its last clause is true for every other
     * value. A scope key of "4" gives false whatever the type, and a key of "1" gives true.
     * Otherwise fenceType decides, so "50" with a scope whose key is neither "4" nor "1" gives
     * false.
     */
    public final boolean isFenceEnabled(EventTypeBean bean) {
        CharSequence alarmTypeId = bean.getAlarmTypeId();
        boolean enabled = false;
        boolean fenceType = alarmTypeId == null || alarmTypeId.length() == 0
                || Objects.equals(bean.getAlarmTypeId(), "17")
                || Objects.equals(bean.getAlarmTypeId(), "16")
                || Objects.equals(bean.getAlarmTypeId(), "0")
                || !Objects.equals(bean.getAlarmTypeId(), "50");

        AssociationCommonKeyValueBean scopeBean = bean.getScopeBean();
        if (!Objects.equals(AssociationScopes.INSTANCE.scopeKey(scopeBean != null ? scopeBean.getId() : null), "4")) {
            AssociationCommonKeyValueBean currentScope = bean.getScopeBean();
            enabled = Objects.equals(AssociationScopes.INSTANCE.scopeKey(currentScope != null ? currentScope.getId() : null), "1") ? true : fenceType;
        }

        return enabled;
    }

    /**
     * Builds a new list of the rows with a non-empty type, keeping list order.
     */
    public final List<EventTypeBean> getFilledItems() {
        ArrayList<EventTypeBean> filled = new ArrayList<>();
        for (EventTypeBean item : this.eventTypes) {
            CharSequence alarmTypeId = item.getAlarmTypeId();
            if (alarmTypeId != null && alarmTypeId.length() != 0) {
                filled.add(item);
            }
        }

        return filled;
    }

    /**
     * Appends each other row's type followed by ",", keeping the trailing comma; a null type
     * appends "null". Rows "16", "" and "3" with the first row's tag give ",3,".
     */
    public final String joinOtherTypes(String tag) {
        StringBuilder sb = new StringBuilder();
        for (EventTypeBean item : this.eventTypes) {
            if (!Objects.equals(item.getTag(), tag)) {
                sb.append(item.getAlarmTypeId());
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so bind
     * belongs in the host's creation path.
     */
    public final void bind(LinearLayout containerView, View addButtonView, FragmentActivity activity) {
        this.container = containerView;
        this.addButton = addButtonView;
        this.activity = activity;
        this.registerLaunchers();
    }

    /**
     * A null activity leaves both launchers null, and the type and fence clicks then launch
     * nothing. Each call registers a new pair of launchers.
     */
    public final void registerLaunchers() {
        ComponentActivity host = this.activity;
        ActivityResultLauncher<Intent> launcher;
        if (host != null) {
            launcher = host.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onTypeSelected(this, result));
        } else {
            launcher = null;
        }

        this.typeLauncher = launcher;
        ComponentActivity fenceHost = this.activity;
        ActivityResultLauncher<Intent> fenceResultLauncher = null;
        if (fenceHost != null) {
            fenceResultLauncher = fenceHost.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onFenceSelected(this, result));
        }

        this.fenceLauncher = fenceResultLauncher;
    }
}
