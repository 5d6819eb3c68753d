package com.ww.track.activity;

import android.content.Context;
import android.view.View;

import holder.ViewHolder;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;
import adapter.SingleItemAdapter;

import java.util.List;

/**
 * Adapter for the setting list (type 1). The activity reference is kept so onBind can read
 * settingList, which is the same list passed to the constructor.
 */
public class SettingAdapter extends SingleItemAdapter<InstructionsBean.BeanListBean> {
    public final InstructionsActivity instructionsActivity;

    public SettingAdapter(InstructionsActivity activity, Context context, int layoutId, List<InstructionsBean.BeanListBean> list) {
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
        holder.itemView.setOnClickListener(new SettingItemClickListener(this, bean));
        // Only the last row hides its separator. This compares against the activity's settingList,
        // so that list must be the one this adapter displays.
        if (position == instructionsActivity.settingList.size() - 1) {
            holder.setVisible(R.id.sep, false);
        } else {
            holder.setVisible(R.id.sep, true);
        }
    }
}
