/*
 * The next button runs check. check parses the input into an IMEI list and submits it through
 * ImeiListDialogHelper with code "4". When the reply arrives, check shows the helper's result
 * dialog with the passed and refused IMEIs. When that dialog returns, the IMEIs not accepted are
 * written back into the input. The accepted ones, joined by commas, go to BatchRenewalActivity
 * with the account id. Loading is shown before the submit and hidden first thing in its callback,
 * whatever the outcome.
 */
package com.ww.tracknew.wkactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ww.appcore.bean.SuccessErrorImeiBean;
import com.ww.track.R;
import com.ww.track.activity.BatchRenewalActivity;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.QuicklyAddDeviceEditTextView;

import java.util.List;

import account.AppUser;
import app.widget.DeviceCodeParser;
import app.widget.ToolbarController;
import dialog.ImeiListDialogHelper;
import kotlin.Unit;

/**
 * Renewal of the user's own devices: the user enters the IMEIs, the server checks that each may be
 * renewed by the account (refused ones are listed, copied and left in the input), and the accepted
 * ones go on to the renewal screen (BatchRenewalActivity with imei and accountId).
 */
public class RenewalAddDeviceActivity extends BaseActivity {

    public QuicklyAddDeviceEditTextView deviceInput;
    public TextView nextButton;
    /**
     * One helper serves both the submit and the result dialog, and it also holds the IMEI list
     * that it writes into the input.
     */
    private ImeiListDialogHelper checker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newal_add_device;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.showLeftIcon(true);
        toolbar.setTitle(getString(R.string.renewal_add_device_title));
        deviceInput = findViewById(R.id.renewal_device_input);
        nextButton = findViewById(R.id.renewal_next);
        checker = new ImeiListDialogHelper(this);
        nextButton.setOnClickListener(v -> check());
    }

    private void check() {
        // Nothing is sent when the parsed list is empty; a toast is shown instead.
        List<String> imeis = DeviceCodeParser.parse(deviceInput.getResponseStr());
        if (imeis.isEmpty()) {
            showToast(getString(R.string.imei_empty));
            return;
        }
        showLoading();
        // The callbacks are Kotlin lambdas, so each branch returns Unit.INSTANCE.
        checker.submit(imeis, "4", null, (success, passed, refused, message) -> {
            hideLoading();
            if (!success) {
                // If the server sends no message, a generic failure string is shown.
                showToast(TextUtils.isEmpty(message) ? getString(R.string.org_tree_failed) : message);
                return Unit.INSTANCE;
            }
            checker.showResultDialog(refused, passed, (accepted, notAccepted) -> {
                // The helper's list is reset to the IMEIs not accepted before it fills the input,
                // so only those stay in the input.
                checker.setImeiList(notAccepted);
                checker.fillEditText(deviceInput.getEditText());
                // If nothing was accepted, the screen stays open. For example, with three IMEIs
                // entered and two accepted, the renewal screen gets "A,B" and the input keeps the
                // third.
                if (!accepted.isEmpty()) {
                    Intent renewal = new Intent(this, BatchRenewalActivity.class);
                    renewal.putExtra("imei", TextUtils.join(",", accepted));
                    renewal.putExtra("accountId", AppUser.getAccountId());
                    startActivity(renewal);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
