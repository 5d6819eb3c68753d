package viewholder;

import android.view.View;

import holder.ViewHolder;

/**
 * The row holder of adapter.CommonAdapter; the same helpers as holder.ViewHolder.
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
