/*
 * Turns a tap on a settings row into an action, choosing it by the row bean's id. The fence and
 * instruction screens get the device data through a sticky EventBus event posted just before the
 * screen opens. The icon and data-report screens get the imei as an Intent extra instead, and the
 * SIM row opens an input dialog. Ids without a branch, such as the switch rows, do nothing on
 * click.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.SettingBean;
import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;

import dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ItemClickListener implements View.OnClickListener {
    public final SettingAdapter adapter;
    public final SettingBean bean;

    public ItemClickListener(SettingAdapter adapter, SettingBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", adapter.activity.imei);
        // Sticky posting keeps the event after it is delivered, so the screen opened next can
        // still receive it when it registers later.
        if ("instructions_issued".equals(bean.id)) {

            map.put("isSend", adapter.activity.hasSendInstruction);
            //指令
            EventBus.getDefault().postSticky(new IEvent(3, map));
            adapter.activity.openActivity(InstructionsActivity.class);
        } else if ("regional_fence".equals(bean.id)) {
            //区域围栏
            EventBus.getDefault().postSticky(new IEvent(5, map));
            adapter.activity.openActivity(RegionalFenceActivity.class);
        } else if ("electronic_fence".equals(bean.id)) {
            //电子围栏
            EventBus.getDefault().postSticky(new IEvent(4, map));
            adapter.activity.openActivity(ElectricFenceActivity.class);
        } else if ("sim_card_number".equals(bean.id)) {
            // In the regional version the SIM row is still listed, but tapping it does nothing.
            if (AgreementUtils.isRegionalVersion())
                return;

            // The input is numeric, capped at 20 characters and prefilled with the row's current
            // number; SimCardNumberListener, which is given this listener, handles the
            // confirmation.
            new DialogBuilder(adapter.activity)
                    .builder()
                    .setTitle(adapter.activity.resString(R.string.txt_sim_number_settings))
                    .setInputText(bean.content)
                    .setNumeric(true)
                    .showInput()
                    .setMaxLength(20)
                    .setInputHint(adapter.activity.resString(R.string.hint_input_car_number))
                    .setConfirmListener(new SimCardNumberListener(this)).show();
        } else if ("switch_icon".equals(bean.id)) {
            //切换图标
            Intent intent = new Intent(adapter.activity, SwitchIconActivity.class);
            intent.putExtra("imei", adapter.activity.imei);
            adapter.activity.startActivity(intent);
        } else if ("data_report".equals(bean.id)) {
            //数据上报
            Intent intent = new Intent(adapter.activity, DataReportActivity.class);
            intent.putExtra("imei", adapter.activity.imei);
            adapter.activity.startActivity(intent);
        }
    }
}
