package com.ww.track.activity;

import android.view.View;

/**
 * The account-cancellation notice's other button (AccountSecurityActivity's logout dialog): the user
 * keeps the account, so the notice just closes.
 */
public class AccountSecurityActivity$ConfirmClickListener implements View.OnClickListener {

    private final AccountSecurityActivity activity;

    public AccountSecurityActivity$ConfirmClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
