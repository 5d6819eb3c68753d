package com.ww.track.activity;

import com.ww.track.widget.SwitchButton;

/**
 * Door-close alarm switch of the device settings list: asks the server for the opposite of the
 * shown state; the switch turns once the server accepts.
 */
public class DoorCloseSwitchListener implements SwitchButton.OnBtnClickListener {
    public final SettingAdapter adapter;

    public DoorCloseSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick(SwitchButton switchButton, boolean isChecked) {
        adapter.activity.applyDoorCloseWarnRequest(adapter.activity.imei, !isChecked, switchButton);
    }
}
