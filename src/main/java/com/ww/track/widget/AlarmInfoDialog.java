package com.ww.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.activity.AlarmInfoActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.widget.TimeFormatter;

/**
 * The popup of one alarm: its name, the device, the time, the device's IMEI and the address. "View"
 * opens the alarm's detail (as a tapped alarm notification does: event 28 with the alarm id, then
 * AlarmInfoActivity); "dismiss" closes the popup.
 */
public class AlarmInfoDialog extends Dialog {

    public TextView tv_alarm_name;
    public TextView tv_device_name;
    public TextView tv_alarm_time;
    public TextView tv_device_imei;
    public TextView tv_device_addr;

    private String alarmId;

    public AlarmInfoDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_info, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    /** Fills the popup with one alarm; an empty address shows "N/A". */
    public AlarmInfoDialog setAlarm(String alarmId, String alarmName, String deviceName, long alarmTime,
                                    String imei, String address) {
        this.alarmId = alarmId;
        tv_alarm_name.setText(alarmName);
        tv_device_name.setText(deviceName);
        tv_alarm_time.setText(TimeFormatter.formatDateTime(alarmTime));
        tv_device_imei.setText(imei);
        tv_device_addr.setText(TextUtils.isEmpty(address) ? "N/A" : address);
        return this;
    }

    public void onViewClicked(View view) {
        dismiss();
        if (view.getId() == R.id.alarm_info_view && !TextUtils.isEmpty(alarmId)) {
            Map<String, String> param = new HashMap<>();
            param.put("deviceAlarmId", alarmId);
            EventBus.getDefault().postSticky(new IEvent(28, param));
            Intent intent = new Intent(getContext(), AlarmInfoActivity.class);
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }
    }
}
