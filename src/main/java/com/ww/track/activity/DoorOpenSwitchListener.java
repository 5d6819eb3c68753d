package com.ww.track.activity;

import com.ww.track.widget.SwitchButton;

/**
 * Door-open alarm switch of the device settings list: asks the server for the opposite of the
 * shown state; the switch turns once the server accepts.
 */
public class DoorOpenSwitchListener implements SwitchButton.OnBtnClickListener {
    public final SettingAdapter adapter;

    public DoorOpenSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick(SwitchButton switchButton, boolean isChecked) {
        adapter.activity.applyDoorOpenWarnRequest(adapter.activity.imei, !isChecked, switchButton);
    }
}
