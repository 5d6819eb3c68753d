package com.ww.track.utils.recycler.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigyu.utilslibrary.MineBaseViewHolder;

import java.util.List;

/**
 * A one-layout quick adapter over the caller's list. After construction it hands itself to
 * bindAdapter (where a subclass may put itself on its RecyclerView). A row is bound by convert
 * and then by bindItem, so a subclass may bind in either.
 */
public abstract class YFCommonAdapter<T> extends MineBaseQuickAdapter<T, MineBaseViewHolder> {

    public YFCommonAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
        bindAdapter(context, this);
    }

    /** Called once from the constructor with this adapter. */
    public abstract void bindAdapter(Context context, RecyclerView.Adapter<MineBaseViewHolder> adapter);

    /** Binds one data row, after convert. */
    public void bindItem(MineBaseViewHolder holder, T item) {
    }

    @Override
    public void onBindViewHolder(@NonNull MineBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int index = position - getHeaderLayoutCount();
        if (!isFixedViewType(holder.getItemViewType()) && index >= 0 && index < getData().size()) {
            bindItem(holder, getData().get(index));
        }
    }
}
