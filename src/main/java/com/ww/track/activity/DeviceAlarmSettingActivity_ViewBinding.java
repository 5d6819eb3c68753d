/*
 * Connects the view fields of DeviceAlarmSettingActivity to the views under a given root: the
 * constructor looks up each id and assigns the matching field, and unbind clears them all.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.ww.track.R;

import com.ww.track.widget.SwitchButton;

public class DeviceAlarmSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public DeviceAlarmSettingActivity target;

    public DeviceAlarmSettingActivity_ViewBinding(DeviceAlarmSettingActivity target, View source) {
        this.target = target;

        // These required lookups fail if the id is not found, or if a typed lookup finds a view of
        // another class; the quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.overSpeedBtn = Utils.findRequiredViewAsType(source, R.id.swb_device_over_speed_alarm, "field 'overSpeedBtn'", SwitchButton.class);
        target.doorOpenBtn = Utils.findRequiredViewAsType(source, R.id.swb_door_open_alarm, "field 'doorOpenBtn'", SwitchButton.class);
        target.doorCloseBtn = Utils.findRequiredViewAsType(source, R.id.swb_door_close_alarm, "field 'doorCloseBtn'", SwitchButton.class);
        target.electLayout = Utils.findRequiredView(source, R.id.ll_device_ele_fence, "field 'electLayout'");
        target.areaLayout = Utils.findRequiredView(source, R.id.ll_device_area_fence, "field 'areaLayout'");
        target.overSpeedLayout = Utils.findRequiredView(source, R.id.rl_over_speed_setting, "field 'overSpeedLayout'");
        target.doorOpenLayout = Utils.findRequiredView(source, R.id.rl_door_open_alarm, "field 'doorOpenLayout'");
        target.doorCloseLayout = Utils.findRequiredView(source, R.id.rl_door_close_alarm, "field 'doorCloseLayout'");
        target.overSpeedTxt = Utils.findRequiredViewAsType(source, R.id.tv_over_speed_value, "field 'overSpeedTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceAlarmSettingActivity target = this.target;
        // Calling unbind twice throws instead of silently clearing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.overSpeedBtn = null;
        target.doorOpenBtn = null;
        target.doorCloseBtn = null;
        target.electLayout = null;
        target.areaLayout = null;
        target.overSpeedLayout = null;
        target.doorOpenLayout = null;
        target.doorCloseLayout = null;
        target.overSpeedTxt = null;
    }
}
