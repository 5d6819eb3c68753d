package adapter;

import holder.ViewHolder;

/**
 * One row type of a multi-type list (MultiItemAdapter, MultiTypeListAdapter): its layout, which
 * items it shows, and how it binds one. A delegate gives its layout by getItemViewLayoutId() or
 * getLayoutId(), and binds by whichever convert fits the holder it is given.
 */
public interface ItemDelegate<T> {

    default int getItemViewLayoutId() {
        return getLayoutId();
    }

    default int getLayoutId() {
        return 0;
    }

    boolean isForViewType(T item, int position);

    /** Binds a row; a ListViewHolder goes on to convert(ListViewHolder, ...). */
    default void convert(ViewHolder holder, T item, int position) {
        if (holder instanceof ListViewHolder) {
            convert((ListViewHolder) holder, item, position);
        }
    }

    default void convert(ListViewHolder holder, T item, int position) {
    }
}
