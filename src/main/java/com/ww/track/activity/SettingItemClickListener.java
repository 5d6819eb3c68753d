/*
 * Click handler for one setting-instruction row. An instruction with a parameter list is passed,
 * with the device imei, to InstructionOptActivity through a sticky event. One without a parameter
 * list is confirmed in a dialog whose positive button gets a SettingConfirmListener for this
 * listener.
 */
package com.ww.track.activity;

import android.view.View;

import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.track.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import dialog.DialogBuilder;

public class SettingItemClickListener implements View.OnClickListener{

    public final SettingAdapter adapter;
    public final InstructionsBean.BeanListBean bean;

    public SettingItemClickListener(SettingAdapter adapter, InstructionsBean.BeanListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // This relies on the adapter having been made with the InstructionsActivity constructor,
        // since instructionsActivity is null otherwise.
        if(bean.getInstructionParameterBeans() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", adapter.instructionsActivity.imei);
            map.put("data", bean);
            // Posted sticky, so the event stays available to subscribers that register after the
            // post.
            EventBus.getDefault().postSticky(new IEvent(0, map));
            adapter.instructionsActivity.openActivity(InstructionOptActivity.class);
        } else {
            DialogBuilder dialogBuilder = new DialogBuilder(adapter.instructionsActivity).create();
            dialogBuilder.setTitle(adapter.instructionsActivity.getStringRes(R.string.prompt))
                    .setMessage(adapter.instructionsActivity.getStringRes(R.string.sure_to_set_instruction) + " " + bean.getName() + "?")
                    .setPositiveButton(new SettingConfirmListener(this)).show();
        }
    }
}
