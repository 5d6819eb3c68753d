/*
 * Confirms the speed-limit dialog. Empty input shows a prompt and leaves the dialog open.
 * Otherwise the dialog closes, the typed text becomes the activity's speedLimit and the request is
 * sent.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.ww.track.R;
import com.ww.track.widget.SwitchButton;

import dialog.DialogBuilder;

public class SpeedLimitDialogListener implements DialogBuilder.ConfirmListener {
    public final OverspeedSwitchListener overspeedListener;
    public final SwitchButton button;

    public SpeedLimitDialogListener(OverspeedSwitchListener overspeedListener, SwitchButton button) {
        this.overspeedListener = overspeedListener;
        this.button = button;
    }

    @Override
    public void onConfirm(String inputTxt, Dialog dialog) {
        if (TextUtils.isEmpty(inputTxt)) {
            overspeedListener.adapter.activity.toast(overspeedListener.adapter.activity.resString(R.string.txt_please_intput_speed) + "！");
        } else {
            dialog.dismiss();
            // Stored as typed text before the request, because applySpeedLimitRequest reads the
            // field rather than a parameter.
            overspeedListener.adapter.activity.speedLimit = inputTxt;
            overspeedListener.adapter.activity.applySpeedLimitRequest(overspeedListener.adapter.activity.imei, button);
        }
    }
}
