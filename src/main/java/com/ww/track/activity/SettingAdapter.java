/*
 * Binds one row layout for two kinds of data, picking the binding in convert from whether the
 * SettingActivity field is set. Instruction rows show a name and open SettingItemClickListener.
 * Device settings rows show a title, optional content, either a switch or an arrow, and, for three
 * known ids, a switch tied to the SettingActivity's alarm state with its own listener. Both kinds
 * place the separator using the size of the screen's own list, so the constructor should be given
 * that same list.
 */
package com.ww.track.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import holder.ViewHolder;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.appcore.bean.SettingBean;
import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;
import adapter.SingleItemAdapter;

import java.util.List;

/**
 * The "setting" list adapter of two screens, one class under one name: the instructions screen's
 * setting instructions (type 1, rows of InstructionsBean.BeanListBean, made with the
 * InstructionsActivity constructor) and the device settings screen's rows (SettingBean, made with
 * the SettingActivity constructor). Each constructor sets the field of its screen and leaves the
 * other null; a row is bound the way its screen's constructor says.
 */
public class SettingAdapter extends SingleItemAdapter<Object> {
    /** The instructions screen, or null for the device settings list. */
    public final InstructionsActivity instructionsActivity;
    /** The device settings screen, or null for the instruction list. */
    public final SettingActivity activity;

    @SuppressWarnings("unchecked")
    public SettingAdapter(InstructionsActivity activity, Context context, int layoutId, List<InstructionsBean.BeanListBean> list) {
        // The cast through List<?> only changes the static type: the adapter keeps the screen's
        // own list object, so rows added to it later appear after a notifyDataSetChanged.
        super(context, layoutId, (List<Object>) (List<?>) list);
        instructionsActivity = activity;
        this.activity = null;
    }

    @SuppressWarnings("unchecked")
    public SettingAdapter(SettingActivity activity, Context mContext, int layoutId, List<SettingBean> mDatas) {
        super(mContext, layoutId, (List<Object>) (List<?>) mDatas);
        this.activity = activity;
        instructionsActivity = null;
    }


    @Override
    public void onViewAttached(ViewHolder holder, View view) {
        super.onViewAttached(holder, view);
    }

    @Override
    public void onBindHolderView(@NonNull ViewHolder holder, @NonNull View contentView) {
        super.onBindHolderView(holder, contentView);
    }

    /** Device settings rows are bound here; instruction rows go on to onBind. */
    @Override
    public void convert(final ViewHolder holder, final Object item, int position) {
        // The cast argument makes Java pick the SettingBean overload below, so this is not a
        // recursive call.
        if (activity != null) {
            convert(holder, (SettingBean) item, position);
        } else {
            super.convert(holder, item, position);
        }
    }

    @Override
    public void onBind(ViewHolder holder, Object item, int position) {
        // Only valid for an adapter made with the InstructionsActivity constructor; a SettingBean
        // here would fail the cast.
        InstructionsBean.BeanListBean bean = (InstructionsBean.BeanListBean) item;
        holder.setText(R.id.name, bean.getName());
        holder.itemView.setOnClickListener(new SettingItemClickListener(this, bean));
        // With 2 setting instructions, the row at position 1 hides its separator.
        if (position == instructionsActivity.settingList.size() - 1) {
            holder.setVisible(R.id.sep, false);
        } else {
            holder.setVisible(R.id.sep, true);
        }
    }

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
            // Switch rows hide the arrow and all other rows hide the switch, so each row shows
            // exactly one of the two at this point.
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
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // On a view's first bind, its original text colours are saved in a tag keyed by
        // R.id.tv_content. Recycled views restore them below, so a view that once showed the grey
        // SIM row does not keep grey text on another row.
        if (tvContent.getTag(R.id.tv_content) == null) {
            tvContent.setTag(R.id.tv_content, tvContent.getTextColors());
        }
        // This runs after the switch/arrow choice above, so for the SIM card row in the regional
        // version the arrow ends up invisible even though it was just made visible.
        if ("sim_card_number".equals(settingBean.id)
                && AgreementUtils.isRegionalVersion()) {
            //隐藏右箭头
            holder.getView(R.id.right_icon).setVisibility(View.INVISIBLE);
            //设置文字颜色
            tvContent.setTextColor(Color.parseColor("#838A93"));
        } else {
            tvContent.setTextColor((ColorStateList) tvContent.getTag(R.id.tv_content));
        }

        //超速设置状态
        if (activity.hasSpeedLimitPermission && "over_speed_alarm".equals(settingBean.id)) {
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
            // With overspeedWarn 1 and speedLimit 120, the title gets "(120km/h)" appended and the
            // switch is checked; any other value shows the plain title with the switch unchecked.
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
            // The switch gets this listener only for the over-speed id, and only when the
            // permission flag is set.
            switchButton.setBtnOnClickListener(new OverspeedSwitchListener(this));
        }

        //车门开启报警
        if ("door_open_alarm".equals(settingBean.id)) {
            SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_btn);
            // Only the value 1 counts as on; the door-close switch below uses the same rule.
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
