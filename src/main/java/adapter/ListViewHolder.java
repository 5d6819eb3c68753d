package adapter;

import android.view.View;

import holder.ViewHolder;

/**
 * The row holder of MultiTypeListAdapter; the same helpers as holder.ViewHolder.
 */
public class ListViewHolder extends ViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
