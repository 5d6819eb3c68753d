/*
 * Shows one list that mixes device rows and group header rows, choosing layout and binding by each
 * GroupDataBean's type. An empty list is shown as one placeholder row: getItemCount returns 1,
 * getItemViewType returns -1, onCreateViewHolder inflates the empty layout for that type and
 * onBindViewHolder returns early. Group rows show name, count and an expand icon; callers expand
 * or collapse a group by calling insertItems and removeItems, which change the list and redraw all
 * rows. Row clicks reach OnGroupClickListener with the position only.
 */
package app.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.UrlBuilder;
import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.bean.GroupDataBean;
import com.ww.track.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {
    /**
     * The constructor and setItems keep the caller's list itself, not a copy, so insertItems and
     * removeItems change that same list.
     */
    public List<GroupDataBean> groupData;

    public Context context;

    public OnGroupClickListener listener;

    public GroupListAdapter(Context context, List<GroupDataBean> groupData) {
        this.context = context;
        this.groupData = groupData;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before get so the placeholder's position 0 never indexes an empty list.
        if (groupData.isEmpty()) {
            return -1;//空布局类型
        }

        return groupData.get(position).getType();
    }

    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any type other than device or group, including -1, gets the empty layout.
        if (viewType == GroupDataBean.Companion.getTYPE_DEVICE()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_list, parent, false);
        } else if (viewType == GroupDataBean.Companion.getTYPE_GROUP()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_list, parent, false);
        }

        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Uses the type the holder was created with, so binding matches the inflated layout.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == -1) {
            return;
        }
        if (itemViewType == GroupDataBean.Companion.getTYPE_DEVICE()) {
            Map<String, String> item = groupData.get(position).getMap();
            if (item.containsKey("name")) {//设备名称
                holder.nameView.setText(item.get("name"));
            } else {
                holder.nameView.setText("-");
            }

            if (item.containsKey("imei")) {//设备IMEI号
                holder.imeiView.setText(item.get("imei"));
            } else {
                holder.imeiView.setText("--");
            }

            StringBuffer statusText = new StringBuffer();
            // Arrears shows the arrears string instead of status and time; no text color is set in
            // this adapter.
            if (item.containsKey("isNeedPay") && Integer.parseInt(item.get("isNeedPay")) == 1) { //1:欠费；0:正常
                statusText.append(UrlBuilder.getString(context, R.string.arrears_status));
            } else {
                if (item.containsKey("statusLabel")) {//设备状态
                    statusText.append(item.get("statusLabel"));
                }

                // Same rule as the device list: a label containing the forever or offline strings
                // skips the time label.
                statusText.append(" ");
                //不显示时间的状态
                if ((statusText.toString().indexOf(UrlBuilder.getString(context, R.string.forever)) != -1 ||
                        statusText.toString().indexOf(UrlBuilder.getString(context, R.string.offline)) != -1)) {
                } else {
                    if (item.containsKey("statusTimeLabel")) {//设备状态时间
                        statusText.append(item.get("statusTimeLabel"));
                    } else {
                        statusText.append(" ");
                    }
                }
            }

            holder.statusView.setText(statusText.toString());

            if (item.containsKey("iconType") && !"".equals(item.get("iconType"))) {//icon图片类型
                int iconType = Integer.parseInt(item.get("iconType"));
            }
        } else {
            // Every other type reaching here is treated as a group, since -1 already returned
            // above.
            GroupBean groupBean = groupData.get(position).getGroup();
            // The icon shows the current expanded state; flipping it is left to the caller's data.
            if (groupBean.getExpand()) {
                holder.expandIcon.setImageResource(R.mipmap.item_more_rotation);
            } else {
                holder.expandIcon.setImageResource(R.mipmap.item_more_failed_ratation);
            }

            holder.groupNameView.setText(groupBean.getGroupName());

            // Locale.CHINA fixes the formatting; a count of 5 shows as "(5)".
            holder.groupCountView.setText(String.format(Locale.CHINA, "(%s)", groupBean.getGroupNum()));
        }

        // The click passes the position captured at bind time.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
    }

    public void removeItems(List<GroupDataBean> removeList) {
        // All or nothing: if any element is missing, nothing is removed and nothing is redrawn;
        // removeAll drops every equal occurrence.
        if (groupData.containsAll(removeList)) {
            groupData.removeAll(removeList);
            notifyDataSetChanged();
        }
    }

    public void insertItems(int position, List<GroupDataBean> insertList) {
        // position must lie from 0 to the current size, as List.addAll requires; all rows are
        // redrawn, not only the inserted range.
        groupData.addAll(position, insertList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row is reported so the empty placeholder gets drawn.
        if (groupData.isEmpty()) {
            return 1;//显示空布局
        }

        return groupData.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView, expandIcon;
        public TextView statusView, nameView, imeiView, groupNameView, groupCountView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // One holder type serves all layouts; ids missing from the inflated layout leave their
            // fields null, and bind only touches fields that fit the row's type.
            iconView = itemView.findViewById(R.id.iv_item);
            nameView = itemView.findViewById(R.id.tv_name);
            imeiView = itemView.findViewById(R.id.tv_imei);
            statusView = itemView.findViewById(R.id.tv_status);
            groupNameView = itemView.findViewById(R.id.tv_name_group);
            groupCountView = itemView.findViewById(R.id.tv_name_group_count);
            expandIcon = itemView.findViewById(R.id.iv_expand);
        }
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    private void dispatchItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setItems(List<GroupDataBean> items) {
        // Holds the given list itself, not a copy, and redraws every row.
        groupData = items;
        notifyDataSetChanged();
    }

    public GroupDataBean getItem(int position) {
        // Reads the real list, so the empty placeholder's position 0 has no item behind it.
        return groupData.get(position);
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public interface OnGroupClickListener {
        void onItemClick(int position);
    }
}
