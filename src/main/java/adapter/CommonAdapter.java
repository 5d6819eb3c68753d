/*
 * Each new row inflates layoutId against the parent, is wrapped in a CommonViewHolder and passed
 * once to onViewHolderCreated; each bind hands the item at its position to convert.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import viewholder.CommonViewHolder;

/**
 * A list of one row layout over the caller's list; the subclass binds a row in convert and may
 * set up a new row in onViewHolderCreated.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected final Context mContext;
    protected final int layoutId;
    protected final List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(itemView);
        onViewHolderCreated(holder, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Runs once per holder before any bind, so setup here is not repeated on every bind.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);
}
