/*
 * Binds a list of string-keyed device maps to RecyclerView rows and tracks which rows are selected
 * by their "imei" value. onBindViewHolder picks the visible views from selectMode and hideActions,
 * fills name, IMEI, status and mileage, then wires click handlers through bindSelectionActions or
 * bindSelectableRow. Those handlers toggle membership in selectedImeis, redraw the row and report
 * the new count to the OnDeviceActionListener. getStatusPair and parseExpireTime turn the
 * "isNeedPay" and "expireTime" fields into a color and an expiry or days-remaining label.
 * setSelectMode, setHideActions and setItems2 do not redraw, so callers must notify the adapter
 * afterwards.
 */
package app.devices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import feature.FeatureFlags;
import app.widget.UrlBuilder;
import com.ww.track.R;
import com.ww.tracknew.utils.ColorResolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 遗留：设备列表适配器。
 */
@Deprecated
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    public Context context;
    /**
     * The adapter's own list: the constructor and setItems2 copy entries into it instead of
     * keeping the caller's list, so later changes to the caller's list are not seen here.
     */
    public List<Map<String, String>> items = new ArrayList<>();
    /**
     * selectMode shows checkbox, info button and expiry text; hideActions keeps the checkbox but
     * shows status instead and makes the whole row toggle selection. When both are set,
     * hideActions decides visibility but both sets of click handlers are bound.
     */
    public boolean selectMode = false;
    public boolean hideActions = false;

    // 批量模式监听 + 选中集合
    public OnDeviceActionListener listener;
    /**
     * Selection is keyed by IMEI, not position, so it survives replacing items; the LinkedHashSet
     * drops duplicates and keeps the order in which devices were picked.
     */
    public final LinkedHashSet<String> selectedImeis = new LinkedHashSet<>();
    /**
     * Snapshot of the last list given to setSelectedImeis; later toggles change only
     * selectedImeis.
     */
    public final LinkedHashSet<String> lastSelectedImeis = new LinkedHashSet<>();

    public DeviceListAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
    }

    // --- Public APIs ---
    public void setSelectMode(boolean mode){ this.selectMode = mode; }
    public void setHideActions(boolean hide){ this.hideActions = hide; }
    /**
     * A null list is ignored and the old rows stay; no redraw is triggered.
     */
    public void setItems2(List<Map<String, String>> list){ if (list != null){ items.clear(); items.addAll(list); } }
    public void setListener(OnDeviceActionListener listener){ this.listener = listener; }
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedImeis(List<String> imeis){
        if (imeis != null){
            lastSelectedImeis.clear();
            lastSelectedImeis.addAll(imeis);
            selectedImeis.clear();
            selectedImeis.addAll(imeis);
            if (listener != null) listener.onSelectionCountChanged(selectedImeis.size());
            notifyDataSetChanged();
        }
    }
    /**
     * Returns a fresh set in selection order, so callers can change it without touching the
     * adapter's selection.
     */
    public LinkedHashSet<String> getSelectedImeisCopy(){ return new LinkedHashSet<>(selectedImeis); }


    /**
     * first holds a color value from getColor, not a resource id. Arrears or a past expiry give
     * red with the expired text; a future expiry gives green with days remaining; a missing,
     * unparsable or zero expiry gives green with empty text.
     */
    public final Pair<Integer, String> getStatusPair(Map<String, String> item) {
        int statusColorId = context.getResources().getColor(R.color.green);//正常状态
        String statusTime = "";
        if (TextUtils.equals(item.get("isNeedPay"), "1")) {//1:欠费；0:正常
            statusColorId = context.getResources().getColor(R.color.red);
            statusTime = UrlBuilder.getString(context, R.string.online_state_expire);
        } else {
            String endTime = item.get("expireTime");
            long endTimeStamp = parseExpireTime(endTime);
            if (endTimeStamp != 0L) { //到期时间为0，表示长期正常，不显示
                //是否到期了
                long remainTime = endTimeStamp - System.currentTimeMillis();//距离到期时间的毫秒数
                // Zero milliseconds left already counts as expired.
                boolean isExpire = remainTime <= 0;
                if (!isExpire) {
                    //需要显示剩余时间
                    remainTime = remainTime / (1000 * 3600 * 24) + (remainTime % (1000 * 3600 * 24) == 0 ? 0 : 1);
                    statusTime = String.format(UrlBuilder.getString(context, R.string.remain_xx_days), remainTime);
                } else {
                    statusColorId = context.getResources().getColor(R.color.red);
                    statusTime = UrlBuilder.getString(context, R.string.online_state_expire);
                }
            }
        }
        return new Pair<>(statusColorId, statusTime);
    }

    // --- ViewHolder mapping ---
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView, checkBox;
        public TextView statusView, nameView, imeiView, mileageView, expireView;
        // 批量模式相关
        public View itemContainer, selectButton, infoButton;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_item);
            nameView = itemView.findViewById(R.id.tv_name);
            imeiView = itemView.findViewById(R.id.tv_imei);
            statusView = itemView.findViewById(R.id.tv_status);
            checkBox = itemView.findViewById(R.id.cb_checked);
            mileageView = itemView.findViewById(R.id.tv_mileage);
            itemContainer = itemView.findViewById(R.id.v_container);
            selectButton = itemView.findViewById(R.id.v_click);
            infoButton = itemView.findViewById(R.id.v_info);
            expireView = (TextView) itemView.findViewById(R.id.device_ex_tv);
        }
    }

    /**
     * Null, blank or non-numeric input makes parseLong throw, and the result becomes 0, which
     * getStatusPair treats as no expiry to show.
     */
    public final long parseExpireTime(String endTime) {
        long result = 0;
        try {
            long expiry = Long.parseLong(endTime);
            result = expiry;
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row correct layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);
        return new DeviceViewHolder(view);
    }

    // 列表条目绑定（选中/批量/只读）
    @Override
    public void onBindViewHolder(@NonNull final DeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // UI 模式切换
        if (selectMode || hideActions) {
            // Every visibility is set on each bind because holders are recycled and may carry
            // another mode's state.
            holder.infoButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.expireView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            if (hideActions) {
                holder.infoButton.setVisibility(View.GONE);
                holder.expireView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
            }
        }else {
            holder.infoButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.expireView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
        }

        // The mileage row reads the item from items by position on its own.
        bindMileageRow(holder, position);

        // 基础信息
        Map<String, String> item = items.get(position);
        if (item.containsKey("name")) {
            holder.nameView.setText(item.get("name"));
        } else {
            holder.nameView.setText("-");
        }

        if (item.containsKey("imei")) {
            holder.imeiView.setText(item.get("imei"));
        } else {
            holder.imeiView.setText("--");
        }

        int statusColorId = context.getResources().getColor(R.color.green);//正常状态
        StringBuffer statusText = new StringBuffer();

        // Arrears takes priority: status label and time are skipped and the text turns red.
        if (item.containsKey("isNeedPay") && Integer.parseInt(item.get("isNeedPay")) == 1) { //1:欠费；0:正常
            statusText.append(UrlBuilder.getString(context, R.string.online_state_expire));
            statusColorId = context.getResources().getColor(R.color.red);
        } else {
            if (item.containsKey("statusLabel")) {
                statusText.append( item.get("statusLabel"));
            }
            // The space separates label and time; the check below runs on this text, so a label
            // containing the forever or offline resource strings leaves the time out.
            statusText.append(" ");
            //不显示时间的状态
            if ((statusText.toString().contains(UrlBuilder.getString(context, R.string.forever)) ||
                    statusText.toString().contains(UrlBuilder.getString(context, R.string.offline)))) {
            } else {
                if (item.containsKey("statusTimeLabel")) {
                    statusText.append( item.get("statusTimeLabel"));
                } else {
                    // Without a time label a second space is appended, leaving two trailing
                    // spaces.
                    statusText.append(" ");
                }
            }
        }
        holder.statusView.setText(statusText.toString());
        // Green unless in arrears; expiry only changes the color of expireView, via getStatusPair.
        holder.statusView.setTextColor(statusColorId);

        // 图标类型仅做解析，未使用
        if (items.get(position).containsKey("iconType") && !"".equals(items.get(position).get("iconType"))) {
            int iconType = Integer.parseInt(items.get(position).get("iconType"));
        }

        // 批量模式交互
        if (selectMode) bindSelectionActions(holder, item, position);

        // 只读模式交互：整行可点以便统计选中设备
        if (hideActions) bindSelectableRow(holder, item, position);

        // Bound in every mode; returning true consumes the long press so no click also fires.
        holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, view);
                }
                return true;
            }
        });
    }



    // 批量模式交互实现
    public final void bindSelectionActions(@NonNull DeviceViewHolder holder, Map<String, String> item, int position) {
        // Rows with no "imei" get null here, and a LinkedHashSet accepts null, so such rows all
        // toggle one shared entry.
        final String imei = item.get("imei");
        final boolean selected = selectedImeis.contains(imei);
        holder.checkBox.setActivated(selected);
        Pair<Integer, String> pair = getStatusPair(item);
        // The expiry text is visible only in select mode, where expireView is shown.
        holder.expireView.setText(pair.second);
        holder.expireView.setTextColor(pair.first);
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the checkbox's activated state, set from selectedImeis during
                // bind; notifyItemChanged then rebinds the row so the checkbox follows the new
                // membership, and the full bind ignores the second (payload) argument.
                if (holder.checkBox.isActivated()) selectedImeis.remove(imei);
                else selectedImeis.add(imei);
                notifyItemChanged(position, position);
                if (listener != null) listener.onSelectionCountChanged(selectedImeis.size());
            }
        });
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the IMEI is forwarded, not the position.
                if (listener != null) listener.onInfoClick(imei);
            }
        });
    }

    // 非批量模式但需要根据 imei 做“勾选判断”，整行点击切换
    public final void bindSelectableRow(@NonNull DeviceViewHolder holder, Map<String, String> item, int position) {
        final String imei = item.get("imei");
        final boolean selected = selectedImeis.contains(imei);
        holder.checkBox.setActivated(selected);
        // In this mode the whole row toggles selection, using the same steps as the select button.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkBox.isActivated()) selectedImeis.remove(imei);
                else selectedImeis.add(imei);
                notifyItemChanged(position, position);
                if (listener != null) listener.onSelectionCountChanged(selectedImeis.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is public and could be reassigned to null, which is counted as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /** 列表项交互回调 */
    public interface OnDeviceActionListener {
        /**
         * Called after each toggle and after setSelectedImeis, with the size of the selection set.
         */
        void onSelectionCountChanged(int count);
        void onItemLongClick(int pos, View childView);
        void onInfoClick(String imei);
    }

    // --- 单位显示相关逻辑 ---
    public final void bindMileageRow(@NonNull DeviceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Map<String, String> item = items.get(position);
        String mileageText = String.valueOf(item.get("mileage"));
        String rawMileage = String.valueOf(item.get("mileage"));
        // The feature flag gives the starting visibility before the checks below.
        boolean showMileage = FeatureFlags.Flag.isEnabled();
        String displayText = String.format(ColorResolver.getString(R.string.mileage) + ": %s %s", "111L", "80%");
        if (!TextUtils.isEmpty("111L")){
            showMileage = true;
        }

        // Select mode always hides the mileage row; the text is still set so a recycled holder is
        // refreshed either way.
        if ( selectMode) showMileage = false;
        if ( showMileage ){
            holder.mileageView.setVisibility(View.VISIBLE);
        }else {
            holder.mileageView.setVisibility(View.GONE);
        }
        holder.mileageView.setText(displayText);
    }
}
