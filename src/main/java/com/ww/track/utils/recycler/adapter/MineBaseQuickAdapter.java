/*
 * Base for quick adapters that stores the given context and, on construction, installs a default
 * empty view built from layout_list_empty.
 */
package com.ww.track.utils.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.bigyu.utilslibrary.MyBaseQuickAdapter;
import com.ww.track.R;

import java.util.List;

/**
 * Quick适配器基类
 */
public abstract class MineBaseQuickAdapter<T,VH extends MineBaseViewHolder> extends MyBaseQuickAdapter<T,VH> {

    public MineBaseQuickAdapter(Context mContext, int layoutResId,List<T> data) {
        super(layoutResId, data);
        // Must be set before setEmptyView, because createEmptyView, including any subclass
        // override, inflates from mContext.
        this.mContext = mContext;
        // 设置空布局
        this.setEmptyView(createEmptyView());

        init();
    }

    // 创建空的view
    public View createEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_list_empty, null);
    }

    public final void init(){
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);

        int type = holder.getItemViewType();
    }
}
