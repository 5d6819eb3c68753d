package com.ww.track.activity;

import dialog.DialogBuilder;

/**
 * Confirm of the "send this setting instruction?" dialog (an instruction without parameters): sends
 * the row's instruction through the instructions screen.
 */
public class SettingConfirmListener implements DialogBuilder.ConfirmListener {
    public final SettingItemClickListener clickListener;

    public SettingConfirmListener(SettingItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.adapter.instructionsActivity.setInstruction(clickListener.bean);
    }
}
