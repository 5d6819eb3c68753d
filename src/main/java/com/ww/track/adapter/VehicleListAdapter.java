/*
 * Each row is a string map. onBindViewHolder reads name and imei through
 * ItemStatusHelper.formatValue and takes the status text, color and icon from ItemStatusHelper,
 * passing false to both lookups.
 */
package com.ww.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import status.ItemStatusHelper;
import status.ItemViewState;

/**
 * Rows of the status device list: name, IMEI, the status icon, and the status text with how long
 * the device has been in it ("statusTimeLabel"); a device whose service needs paying shows that
 * instead. The list holds the rows it is given (the page's own list) until setData.
 */
public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.Holder> {

    private final Context context;
    private List<Map<String, String>> data;

    public VehicleListAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        // Stores the given list itself, so changes the page makes to it show after it notifies the
        // adapter; null becomes an empty list.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setData(List<Map<String, String>> data) {
        // Only swaps the list; the caller must notify the adapter for the rows to redraw.
        this.data = data != null ? data : new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction instead of the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_vehicle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Map<String, String> row = data.get(position);
        holder.name.setText(ItemStatusHelper.formatValue(row.get("name")));
        holder.imei.setText(ItemStatusHelper.formatValue(row.get("imei")));
        ItemViewState state = ItemStatusHelper.Companion.getViewState(row, false);
        String text = state.getText();
        // The time label is appended only when isNeedPay is not "1" and a label exists. For
        // example, text "Offline" with label "2h" shows "Offline 2h", while a row with isNeedPay
        // "1" keeps the text alone.
        if (!"1".equals(row.get("isNeedPay")) && row.get("statusTimeLabel") != null) {
            text = text + " " + row.get("statusTimeLabel");
        }
        holder.status.setText(text);
        // Text color and icon come from the same row map, so the status text, its color and the
        // icon stay in step.
        holder.status.setTextColor(state.getTextColor());
        holder.icon.setImageResource(ItemStatusHelper.Companion.getImageRes(row, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView imei;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.vehicle_item_icon);
            name = itemView.findViewById(R.id.vehicle_item_name);
            imei = itemView.findViewById(R.id.vehicle_item_imei);
            status = itemView.findViewById(R.id.vehicle_item_status);
        }
    }
}
