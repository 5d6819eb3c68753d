package com.bigyu.utilslibrary;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The row holder of the app's quick adapters (BaseRecyclerViewAdapterHelper 3). Besides the
 * library's helpers (setText, setGone(id, isGone), setVisible, getView, ...) it takes the child
 * views whose taps its adapter reports (addOnClickListener), and the older name
 * setBackgroundRes.
 */
public class MineBaseViewHolder extends BaseViewHolder {

    /** An adapter that is told of taps on a row's child views, with the row's data position. */
    public interface ChildClickTarget {
        void dispatchChildClick(View view, int position);

        /** Rows before the data (headers). */
        int getHeaderLayoutCount();
    }

    private ChildClickTarget clickTarget;

    public MineBaseViewHolder(@NonNull View view) {
        super(view);
    }

    /** Set by the adapter that made the holder. */
    public void attachTo(ChildClickTarget target) {
        this.clickTarget = target;
    }

    /** Taps on these child views go to the adapter as child clicks of this row. */
    public MineBaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View child = getViewOrNull(id);
            if (child == null) {
                continue;
            }
            child.setClickable(true);
            child.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (clickTarget == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                clickTarget.dispatchChildClick(v, position - clickTarget.getHeaderLayoutCount());
            });
        }
        return this;
    }

    public MineBaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        setBackgroundResource(viewId, backgroundRes);
        return this;
    }
}
