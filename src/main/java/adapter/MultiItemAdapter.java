package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import holder.ViewHolder;

/**
 * A list whose rows take different layouts: each row goes to the first added ItemDelegate whose
 * isForViewType accepts it (an item no delegate accepts is an error). The list is the caller's.
 */
public class MultiItemAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context mContext;
    protected final List<T> mDatas;
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public MultiItemAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiItemAdapter<T> addItemDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemDelegate takes the item at position " + position);
    }

    /** The holder of a new row; MultiTypeListAdapter makes ListViewHolders. */
    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = delegates.get(viewType).getItemViewLayoutId();
        return createHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
