/*
 * Lists device rows and, on a tap, picks exactly one. It returns that row's key, name and icon
 * type to the calling activity as the result and closes it. initAdapter passes three callbacks to
 * the helper's adapter: row binding, a no-op, and one that forwards to selectItem. selectedItems
 * is read during binding to mark the chosen row. setSelectedList can preload it, but a selection
 * made by tapping ends the screen at once. Rows are added through appendItems.
 */
package app.renewal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.bigyu.utilslibrary.recycler.adapter.AppCommonMultiAdapter;
import com.ww.appcore.bean.home.TabBean;
import com.ww.track.R;
import com.ww.tracknew.utils.HomePageDataProcessHelper;

import status.ItemStatusHelper;
import status.ItemViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.blankj.utilcode.util.KeyboardUtils;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import listitem.ListItem;

import uiutils.TextFormat;
import ui.ViewUtils;

public final class SelectSingleFragment extends BaseFragment2 {

    
    /**
     * Null when getHelper returns null; every use in this class checks for that.
     */
    public  AppCommonMultiAdapter<ListItem<HashMap<String, String>>> adapter;

    /**
     * selectItem keeps this at one entry, but setSelectedList copies a list of any length.
     */
    public final ArrayList<String> selectedItems = new ArrayList<String>();//选中的设备列表

    @Override
    public void onViewCreated(View view) {
        Objects.requireNonNull(view, "view");
        super.onViewCreated(view);
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(Map<String, String> item) {
        if (item == null) return;
        String imei = item.get("1"); //  imei
        // A row without a key is ignored, so no result is set and the screen stays open.
        if (imei == null || imei.length() == 0) {
            return; // 无效条目不可选
        }
        // 单选
        selectedItems.clear();
        selectedItems.add(imei);
        KeyboardUtils.hideSoftInput(getHost().getActivity());
        // The refresh moves the check mark before the activity finishes.
        if (adapter != null) adapter.notifyDataSetChanged();
        try {
            Intent intent = new Intent();
            // The result carries dataType 1, the key from "1", the name from "2" and the icon type
            // from "17". The last two may be null if the map lacks them.
            intent.putExtra("dataType", 1);
            intent.putExtra("imei", imei);
            intent.putExtra("gpsDevName", item.get("2"));
            intent.putExtra("iconType", item.get("17"));
            Activity activity = getHost().getActivity();
            activity.setResult(Activity.RESULT_OK, intent);
        } catch (Exception ignored) {
        }
        getHost().getActivity().finish();
    }


    public void setSelectedList(List<String> dataList) {
        // A null list leaves the selection unchanged. The adapter is not notified, so marks update
        // on the next bind.
        if (dataList != null) {
            selectedItems.clear();
            selectedItems.addAll(dataList);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initListeners() {
        super.initListeners();
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initAdapter() {
        // 直接使用基类的 items
        HomePageDataProcessHelper dataHelper = getHelper();
        adapter = (dataHelper != null) ? dataHelper.createAdapter(
                getParentHost() != null ? getParentHost().recyclerView : null,
                getItems(),
                new Function3() {
                    public void bind(MineBaseViewHolder holder, ListItem<HashMap<String, String>> item, int index) {
                        HashMap<String, String> data = item.getData();
                        // A missing name or key is shown as "-".
                        String name = ViewUtils.INSTANCE.orDefault(data.get("2"), "-");
                        holder.setText(R.id.select_row_name, name);
                        holder.setText(R.id.select_row_imei, ViewUtils.INSTANCE.orDefault(data.get("1"), "-"));
                        ItemStatusHelper.Companion helper = ItemStatusHelper.Companion;
                        // A null view state leaves the status text null and keeps the view's
                        // current color.
                        ItemViewState viewState = helper.toViewState(data, true);
                        String statusText = viewState != null ? viewState.getText() : null;
                        holder.setText(R.id.select_row_status, statusText != null ? TextFormat.format(statusText, null, "", 1, null) : null);
                        if (viewState != null) {
                            holder.setTextColor(R.id.select_row_status, viewState.getTextColor());
                        }

                        String oilLiters = ViewUtils.INSTANCE.orDefault(data.get("44"), "");
                        String oilExtra = ViewUtils.INSTANCE.orDefault(data.get("71"), "");
                        // The line depends only on whether "44" or "71" is non-empty. For example,
                        // "44" = "12" and "71" = "5" give "<label>: 12L  5".
                        if (TextUtils.isEmpty(oilLiters) && TextUtils.isEmpty(oilExtra)) {
                            holder.setGone(R.id.select_row_extra, true);
                        } else {
                            holder.setGone(R.id.select_row_extra, false);
                            String oilText = "";
                            if (oilLiters != null && oilLiters.length() != 0) {
                                oilText = oilLiters + "L" + "  ";
                            }
                            holder.setText(R.id.select_row_extra, getString(R.string.leave_oil_surplus) + ": " + oilText + oilExtra);
                        }
                        ImageView selectBtn = (ImageView) holder.getView(R.id.select_row_check);
                        // Only rows whose key is in selectedItems show the activated check mark.
                        selectBtn.setActivated(CollectionsKt.contains(selectedItems, data.get("1")));
                        holder.setImageResource(R.id.select_row_icon, helper.getStatusIcon(data, false));
                        holder.addOnClickListener(R.id.rl_model);
                    }

                    @Override
                    public Object invoke(Object holder, Object item, Object index) {
                        // This bridges the Kotlin function type with unchecked casts; the boxed
                        // index is read through Number.
                        bind((MineBaseViewHolder) holder, (ListItem<HashMap<String, String>>) item, ((Number) index).intValue());
                        return Unit.INSTANCE;
                    }
                },
                new Function3() {
                    @Override
                    public Object invoke(Object view, Object item, Object index) {
                        return Unit.INSTANCE;
                    }
                },
                new Function3() {
                    public void handle(View triggerView, ListItem<HashMap<String, String>> item, int index) {
                        // A null item passes null to selectItem, which returns without selecting.
                        HashMap<String, String> data = item != null ? item.getData() : null;
                        selectItem(data);
                    }

                    @Override
                    public Object invoke(Object triggerView, Object item, Object index) {
                        handle((View) triggerView, (ListItem<HashMap<String, String>>) item, ((Number) index).intValue());
                        return Unit.INSTANCE;
                    }
                }) : null;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onCreateBinding() {
        super.onCreateBinding();
    }

    @Override
    public void setEmptyUseEnabled(boolean isUse) {
        if (adapter != null) {
            adapter.isUseEmpty(isUse);
        }
    }

    @Override
    public boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void onTabChanged(Integer newTabId, TabBean oldTab, TabBean newTab) {
        // 不需要
    }

    @Override
    public void appendItems(ArrayList<HashMap<String, String>> sourceList, int marker) {
        // Each map is wrapped with the same marker, and a null sourceList throws. The adapter is
        // not notified here.
        for (HashMap<String, String> map : sourceList) {
            getItems().add(new ListItem<HashMap<String, String>>(map, marker));
        }
    }
}
