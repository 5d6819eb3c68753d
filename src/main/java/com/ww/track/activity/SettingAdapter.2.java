package com.ww.track.activity;

import adapter.SingleItemAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ww.appcore.bean.SettingBean;
import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;

import java.util.List;

import holder.ViewHolder;

/**
 * Rows are bound from fields of the activity, so the adapter reads the activity's current state on
 * every bind.
 */
public class SettingAdapter extends SingleItemAdapter<SettingBean> {
    public final SettingActivity activity;

    public SettingAdapter(SettingActivity activity, Context mContext, int layoutId, List<SettingBean> mDatas) {
        super(mContext, layoutId, mDatas);
        this.activity = activity;
    }

    @Override
    public void onBindHolderView(@NonNull ViewHolder holder, @NonNull View contentView) {
        super.onBindHolderView(holder, contentView);
    }

    /**
     * Views are recycled, so each bind sets both visibility states and the switch state
     * explicitly. Listeners are also attached again on each bind.
     */
    @Override
    public void convert(final ViewHolder holder, final SettingBean settingBean, int position) {
        //标题
        holder.setText(R.id.tv_title, settingBean.title);
        //内容
        if (!TextUtils.isEmpty(settingBean.content)) {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, settingBean.content);
        } else {
            holder.setVisible(R.id.tv_content, false);
        }
        //开关按钮
        if (settingBean.isSwitchBtn) {
            holder.setVisible(R.id.switch_btn, true);
            holder.setVisible(R.id.right_icon, false);
        } else {
            holder.setVisible(R.id.switch_btn, false);
            holder.setVisible(R.id.right_icon, true);
        }
        //分割线
        if (position == activity.settingBeans.size() - 1) {
            //最后一个选项
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }

        //SIM卡号右箭头隐藏，文字改为浅灰色
        if ("sim_card_number".equals(settingBean.id)
                && AgreementUtils.isRegionalVersion()) {
            //隐藏右箭头
            holder.getView(R.id.right_icon).setVisibility(View.INVISIBLE);
            //设置文字颜色
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            tvContent.setTextColor(Color.parseColor("#838A93"));
        }

        //超速设置状态
        if (activity.hasSpeedLimitPermission && "over_speed_alarm".equals(settingBean.id)) {
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
            if (activity.overspeedWarn == 1) {
                switchButton.setChecked(true);
                String speedStr = "";
                if (activity.overspeedWarn == 1) {
                    speedStr = "(" + activity.speedLimit + "km/h)";
                }
                holder.setText(R.id.tv_title, settingBean.title + speedStr);
            } else {
                switchButton.setChecked(false);
                holder.setText(R.id.tv_title, settingBean.title);
            }
            switchButton.setBtnOnClickListener(new OverspeedSwitchListener(this));
        }

        //车门开启报警
        if ("door_open_alarm".equals(settingBean.id)) {
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
            if (activity.doorOpenWarn == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }

            switchButton.setBtnOnClickListener(new DoorOpenSwitchListener(this));
        }

        //车门关闭报警
        if ("door_close_alarm".equals(settingBean.id)) {
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
            if (activity.doorCloseWarn == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            switchButton.setBtnOnClickListener(new DoorCloseSwitchListener(this));
        }

        //事件
        holder.itemView.setOnClickListener(new ItemClickListener(this, settingBean));
    }
}
