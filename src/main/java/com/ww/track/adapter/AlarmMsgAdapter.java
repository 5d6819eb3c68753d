/*
 * Holds the alarm list and binds one AlarmInfo per row. The address line is chosen per row from
 * the showAddress flag and the alarm's hasLocation value. setData only swaps the list, so the
 * caller must notify the adapter for the rows to redraw.
 */
package com.ww.track.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.appcore.bean.AlarmInfo;
import com.ww.track.R;

import java.util.ArrayList;
import java.util.List;

import app.widget.TimeFormatter;

/**
 * Rows of a device's alarm list: the alarm type, the device, the time and (when showAddress) the
 * address, or a note that the alarm has no position.
 */
public class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.Holder> {

    private List<AlarmInfo> data;
    private final boolean showAddress;

    public AlarmMsgAdapter(List<AlarmInfo> data, boolean showAddress) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.data = data != null ? data : new ArrayList<>();
        this.showAddress = showAddress;
    }

    /**
     * Returns the held list itself, so changes made to it show once the caller notifies the
     * adapter.
     */
    public List<AlarmInfo> getData() {
        return data;
    }

    public void setData(List<AlarmInfo> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AlarmInfo info = data.get(position);
        // A missing alarm type shows an empty type label instead of failing.
        holder.type.setText(info.getAlarmTypeBean() != null ? info.getAlarmTypeBean().getName() : "");
        holder.device.setText(info.getDeviceName());
        holder.time.setText(TimeFormatter.formatDateTime(info.getAlarmTime()));
        // Each branch sets visibility again because a recycled row may have been hidden or shown
        // for an earlier alarm.
        if (!showAddress) {
            holder.address.setVisibility(View.GONE);
        } else if (info.getHasLocation() != 1) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(R.string.addr_null);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            // With a position but a null or empty address, the row shows "N/A".
            holder.address.setText(TextUtils.isEmpty(info.getAddress()) ? "N/A" : info.getAddress());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does no lookups.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView device;
        final TextView time;
        final TextView address;

        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.tv_alarm_msg_type);
            device = view.findViewById(R.id.tv_alarm_msg_device);
            time = view.findViewById(R.id.tv_alarm_msg_time);
            address = view.findViewById(R.id.tv_alarm_msg_address);
        }
    }
}
