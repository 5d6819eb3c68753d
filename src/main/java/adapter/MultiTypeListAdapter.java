package adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import holder.ViewHolder;

/**
 * MultiItemAdapter whose rows are ListViewHolders, with delegates added by addDelegate.
 */
public class MultiTypeListAdapter<T> extends MultiItemAdapter<T> {

    public MultiTypeListAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public MultiTypeListAdapter<T> addDelegate(ItemDelegate<T> delegate) {
        addItemDelegate(delegate);
        return this;
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new ListViewHolder(itemView);
    }
}
