/*
 * Lists the activity's query instructions by name. Tapping a row opens a confirmation dialog
 * through QueryItemClickListener.
 */
package com.ww.track.activity;

import android.content.Context;
import android.view.View;

import holder.ViewHolder;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;
import adapter.SingleItemAdapter;

import java.util.List;

public class QueryAdapter extends SingleItemAdapter<InstructionsBean.BeanListBean> {
    public final InstructionsActivity instructionsActivity;

    public QueryAdapter(InstructionsActivity activity, Context context, int layoutId, List<InstructionsBean.BeanListBean> list) {
        super(context, layoutId, list);
        instructionsActivity = activity;
    }


    @Override
    public void onViewAttached(ViewHolder holder, View view) {
        super.onViewAttached(holder, view);
    }

    @Override
    public void onBind(ViewHolder holder, InstructionsBean.BeanListBean bean, int position) {
        holder.setText(R.id.name, bean.getName());
        holder.itemView.setOnClickListener(new QueryItemClickListener(this, bean));
        // The size comes from the activity's queryList, the same list this adapter was given. With
        // 3 rows, positions 0 and 1 show the separator and position 2 hides it.
        if (position == instructionsActivity.queryList.size() - 1) {
            holder.setVisible(R.id.sep, false);
        } else {
            holder.setVisible(R.id.sep, true);
        }
    }
}
