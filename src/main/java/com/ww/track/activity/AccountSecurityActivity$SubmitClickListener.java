package com.ww.track.activity;

import android.view.View;

/**
 * The account-cancellation notice's go-on button (AccountSecurityActivity's logout dialog): closes
 * the notice and opens the cancellation form, AccountCancellationActivity.
 */
public class AccountSecurityActivity$SubmitClickListener implements View.OnClickListener {

    private final AccountSecurityActivity activity;

    public AccountSecurityActivity$SubmitClickListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.openActivity(AccountCancellationActivity.class, false);
    }
}
