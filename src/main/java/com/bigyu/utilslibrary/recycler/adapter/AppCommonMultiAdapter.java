package com.bigyu.utilslibrary.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ww.track.R;

import java.util.List;

/**
 * A quick adapter whose rows take a layout by their item type (addItemType in initItemTypes),
 * over the caller's list. The constructor sets the empty view (createEmptyView, switched off
 * until isUseEmpty(true)), asks initItemTypes for the row types and hands the adapter to
 * initRecyclerView; taps on a row's registered child views go to onItemChildClicked.
 */
public abstract class AppCommonMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, MineBaseViewHolder>
        implements MineBaseViewHolder.ChildClickTarget {

    public Context mContext;

    public AppCommonMultiAdapter(Context context, List<T> data) {
        super(data);
        this.mContext = context;
        setUseEmpty(false);
        View emptyView = createEmptyView();
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
        initItemTypes();
        initRecyclerView(context, this);
    }

    /** The view shown for an empty list. */
    public View createEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_list_empty, null);
    }

    /** Adds the row types (addItemType(type, layout)). */
    public void initItemTypes() {
    }

    /** Called once from the constructor with this adapter, to put it on a RecyclerView. */
    public void initRecyclerView(Context context, RecyclerView.Adapter<MineBaseViewHolder> adapter) {
    }

    public void isUseEmpty(boolean useEmpty) {
        setUseEmpty(useEmpty);
    }


    @NonNull
    @Override
    protected MineBaseViewHolder createBaseViewHolder(@NonNull View view) {
        return new MineBaseViewHolder(view);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull MineBaseViewHolder viewHolder, int viewType) {
        super.onItemViewHolderCreated(viewHolder, viewType);
        viewHolder.attachTo(this);
    }

    /** A tap on a child view a row registered; by default goes to the OnItemChildClickListener. */
    public void onItemChildClicked(View view, int position) {
        OnItemChildClickListener listener = getOnItemChildClickListener();
        if (listener != null) {
            listener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void dispatchChildClick(View view, int position) {
        if (position >= 0 && position < getData().size()) {
            onItemChildClicked(view, position);
        }
    }
}
