package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import holder.ViewHolder;

/**
 * A list of one row layout over a list the caller keeps (notifyDataSetChanged after changing it).
 * A subclass binds a row in convert, onBind or bindData (each by default hands on to the next),
 * and may set up a new row in onViewHolderCreated, onViewAttached, onViewHolderBound,
 * onHolderCreated or onBindHolderView (handed on the same way).
 */
public class SingleItemAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context mContext;
    protected final int layoutId;
    protected final List<T> mDatas;

    public SingleItemAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mDatas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        onViewHolderCreated(holder, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        onViewAttached(holder, itemView);
    }

    public void onViewAttached(ViewHolder holder, View itemView) {
        onViewHolderBound(holder, itemView);
    }

    public void onViewHolderBound(ViewHolder holder, View itemView) {
        onHolderCreated(holder, itemView);
    }

    public void onHolderCreated(ViewHolder holder, View itemView) {
        onBindHolderView(holder, itemView);
    }

    public void onBindHolderView(ViewHolder holder, View itemView) {
    }

    public void convert(ViewHolder holder, T item, int position) {
        onBind(holder, item, position);
    }

    public void onBind(ViewHolder holder, T item, int position) {
        bindData(holder, item, position);
    }

    public void bindData(ViewHolder holder, T item, int position) {
    }
}
