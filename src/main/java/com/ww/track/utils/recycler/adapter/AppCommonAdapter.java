/*
 * Adapter whose empty-state view is a tappable layout. createEmptyView supplies that layout, and
 * the constructor hooks a click on the empty view returned by getEmptyView to onEmptyClick, which
 * subclasses override to react.
 */
package com.ww.track.utils.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.ww.track.App;
import com.ww.track.R;

import java.util.ArrayList;

/**
 * 通用的adapter
 */
public class AppCommonAdapter<T> extends YFCommonAdapter<T> {

    public AppCommonAdapter(Context context, int layoutId, ArrayList<T> dataSource) {
        super(context, layoutId, dataSource);
        // getEmptyView may return null, in which case no click handler is attached.
        View emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener((view -> {
                onEmptyClick();
            }));
        }
    }

    /** For callers without a context at hand: the empty view is inflated from the application. */
    public AppCommonAdapter(int layoutId, ArrayList<T> dataSource) {
        this(App.getInstance(), layoutId, dataSource);
    }

    @Override
    public View createEmptyView() {
        // Inflated with a null parent, so no layout params come from a container.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_list_empty_tap, null);
    }

    public void onEmptyClick() {
        // 默认空方法，外部重写EmptyClick事件
    }

    @Override
    public void convert(MineBaseViewHolder viewHolder, T item) {

    }

    @Override
    public void bindAdapter(Context context, RecyclerView.Adapter<MineBaseViewHolder> adapter) {

    }
}
