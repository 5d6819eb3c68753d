/*
 * Handles the speed-alarm switch. When the callback reports unchecked, it sets the warning flag to
 * 1 and asks for a limit in a dialog, which sends the request on confirm. When checked, it sets
 * the flag to 0 and sends the request with the stored limit at once.
 */
package com.ww.track.activity;

import com.ww.track.R;
import com.ww.track.widget.SwitchButton;

import dialog.DialogBuilder;

public class OverspeedSwitchListener implements SwitchButton.OnBtnClickListener {
    public final SettingAdapter adapter;

    public OverspeedSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick(SwitchButton switchButton, boolean isChecked) {
        if (!isChecked) {
            adapter.activity.overspeedWarn = 1;
            // Kept on the activity so onConfigurationChanged can refresh its theme when night mode
            // changes.
            adapter.activity.dialogBuilder = new DialogBuilder(adapter.activity).builder()
                    .setTitle(adapter.activity.resString(R.string.txt_speeding_config))
                    .showInput()
                    .setInputText(adapter.activity.speedLimit)
                    .setInputLabel(adapter.activity.resString(R.string.txt_limit_speed) + "（km/h）:")
                    .setConfirmListener(new SpeedLimitDialogListener(this, switchButton)).show();
        } else {
            adapter.activity.overspeedWarn = 0;
            adapter.activity.applySpeedLimitRequest(adapter.activity.imei, switchButton);
        }
    }
}
