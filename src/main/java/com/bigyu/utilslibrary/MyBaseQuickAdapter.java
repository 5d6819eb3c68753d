package com.bigyu.utilslibrary;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * The app's base over BaseRecyclerViewAdapterHelper's quick adapter: keeps the Context
 * (mContext), starts with the empty view switched off (a screen switches it on with
 * isUseEmpty(true) once its first load is back), and reports row taps to onItemViewClick and
 * child-view taps (MineBaseViewHolder.addOnClickListener) to onChildViewClick, which hand them to
 * the library's listeners when set.
 */
public abstract class MyBaseQuickAdapter<T, VH extends MineBaseViewHolder> extends BaseQuickAdapter<T, VH>
        implements MineBaseViewHolder.ChildClickTarget {

    public Context mContext;

    public MyBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        setUseEmpty(false);
    }

    /** Switches the empty view on or off (the library's setUseEmpty). */
    public void isUseEmpty(boolean useEmpty) {
        setUseEmpty(useEmpty);
    }

    /** The view set as empty view, or null. */
    public View getEmptyView() {
        FrameLayout layout = getEmptyLayout();
        return layout == null || layout.getChildCount() == 0 ? null : layout.getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected VH createBaseViewHolder(@NonNull View view) {
        return (VH) new MineBaseViewHolder(view);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull VH viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        viewHolder.attachTo(this);
    }

    @Override
    protected void bindViewClickListener(@NonNull VH viewHolder, int viewType) {
        super.bindViewClickListener(viewHolder, viewType);
        if (getOnItemClickListener() == null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getBindingAdapterPosition();
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                    onItemViewClick(v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    protected void setOnItemClick(@NonNull View v, int position) {
        onItemViewClick(v, position);
    }

    /** A tap on a row; by default goes to the library's OnItemClickListener. */
    public void onItemViewClick(View view, int position) {
        OnItemClickListener listener = getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, view, position);
        }
    }

    /** A tap on a child view a row registered; by default goes to the OnItemChildClickListener. */
    public void onChildViewClick(View view, int position) {
        OnItemChildClickListener listener = getOnItemChildClickListener();
        if (listener != null) {
            listener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void dispatchChildClick(View view, int position) {
        if (position >= 0 && position < getData().size()) {
            onChildViewClick(view, position);
        }
    }
}
