/*
 * Lists device types as selectable names and reports each tap to an OnTypeSelectedListener with
 * the whole list and the tapped index. Each row's selected state copies the bean's isSelected flag
 * at bind time. So the listener has to update the beans and notify the adapter for the highlight
 * to move.
 */
package com.ww.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.appcore.bean.DevTypeBean;
import com.ww.track.R;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<DeviceTypeAdapter.ViewHolder> {

    public List<DevTypeBean.DataBean> items;
    public Context context;
    public OnTypeSelectedListener listener;
    public boolean enabled = false;

    public DeviceTypeAdapter(List<DevTypeBean.DataBean> items, boolean enabled) {

        this.items = items;
        this.enabled = enabled;
    }

    /**
     * Calls the listener without a null check. It is reached only through the click handler set in
     * onBindViewHolder, which is attached only while listener is non-null.
     */
    private void onItemClick(int position, View view) {
        listener.onTypeSelected(items, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        DevTypeBean.DataBean dataBean = items.get(position);

        viewHolder.name.setSelected(dataBean.isSelected());
        viewHolder.name.setText(dataBean.getTypeName());
        // The click handler is attached only if a listener is already set when the row binds, and
        // it reports the position the row had at bind time.
        if (listener != null) {
            viewHolder.name.setOnClickListener(view -> onItemClick(position, view));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Set this before rows are bound. Rows bound earlier get no click handler until they are bound
     * again.
     */
    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(List<DevTypeBean.DataBean> items, int position);
    }

}
