package com.ww.track.activity;

import android.app.Dialog;

import dialog.DialogBuilder;

/**
 * Confirm of the SIM number dialog of the device settings: closes the dialog and saves the typed
 * number for the row's device (an empty field clears the number).
 */
public class SimCardNumberListener implements DialogBuilder.ConfirmListener {
    public final ItemClickListener clickListener;

    public SimCardNumberListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(String input, Dialog dialog) {
        dialog.dismiss();
        String number = input == null ? "" : input.trim();
        clickListener.adapter.activity.saveSimCardNumber(clickListener.bean, number);
    }
}
