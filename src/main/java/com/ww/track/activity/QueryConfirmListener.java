package com.ww.track.activity;

import dialog.DialogBuilder;

/**
 * Confirm of the "send this query?" dialog: sends the row's query instruction through the
 * instructions screen.
 */
public class QueryConfirmListener implements DialogBuilder.ConfirmListener {
    public final QueryItemClickListener clickListener;

    public QueryConfirmListener(QueryItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.adapter.instructionsActivity.setInstruction(clickListener.bean);
    }
}
