package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter whose rows take different layouts: each row goes to the first delegate added
 * by addDelegate whose isForViewType accepts it (an item no delegate accepts is an error), bound
 * through a ListViewHolder kept with the row's view. The list is the caller's.
 */
public class MultiTypeListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final List<T> mDatas;
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public MultiTypeListAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiTypeListAdapter<T> addDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, delegates.size());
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ListViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ListViewHolder) {
            holder = (ListViewHolder) convertView.getTag();
        } else {
            View row = LayoutInflater.from(mContext).inflate(delegates.get(type).getItemViewLayoutId(), parent, false);
            holder = new ListViewHolder(row);
            row.setTag(holder);
        }
        delegates.get(type).convert(holder, mDatas.get(position), position);
        return holder.itemView;
    }
}
