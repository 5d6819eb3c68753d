/*
 * Lets a user request deletion of their account by entering an email and password and submitting
 * them to the server. A submit tap sends both values, with the password passed through
 * ParamFormatter first, and shows a loading indicator until the request reports back. A zero
 * result code opens a non-cancelable dialog whose button closes the screen. Any other code shows
 * the server's message if one is present, and a request error shows the error text. The eye button
 * toggles how the password field shows its characters.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.InputEditText;

import util.ImmersiveBarUtils;
import util.Logger;

import basedialog.CommonDialog;

import app.widget.ParamFormatter;
import app.widget.ToolbarController;

import java.util.HashMap;

/**
 * Description 账户注销验证密码界面
 */
public class AccountCancellationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.pwd)
    public InputEditText pwd;

    @BindView(R.id.email)
    public InputEditText email;

    /**
     * The pwd and email fields also route taps here, but no case matches their ids, so the switch
     * ignores them.
     */
    @OnClick({
            R.id.pwd, R.id.email,
            R.id.eye_imb_id, R.id.btn_submit_id
    })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.eye_imb_id:   //眼睛
                togglePasswordVisibility(view);
                break;

            case R.id.btn_submit_id:    //注销账号
                submitCancellation();
                break;
        }
    }

    /**
     * 提交注销
     */
    public final void submitCancellation() {
        // No local validation is done; whatever the two inputs return is sent.
        String password = this.pwd.getText();
        String mail = this.email.getText();

        showLoading();

        // The request body keys are email and password, with the password transformed by
        // ParamFormatter.format before it goes into the map.
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("email", mail);
        valueMap.put("password", ParamFormatter.format(password));

        ApiService.getInstance().cancelAccount(valueMap)
                .compose(RxUtils.applySchedulers(mContext))
                .subscribe(new ApiCallback<MessageResult>() {
                    @Override
                    public void onError(String errorMsg) {
                        // Both callbacks hide the loading indicator shown above, each through its
                        // own static helper that calls hideLoading.
                        hideProgressOfActivity(AccountCancellationActivity.this);

                        ToastUtils.showShort(errorMsg);
                        Logger.log("getShareLink ==>" + errorMsg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideProgressOfPage(AccountCancellationActivity.this);

                        // Only code 0 counts as a submitted request. A non-zero code with no
                        // result bean shows nothing and leaves the user on the form.
                        if (result.getCode() == 0) {
                            //申请注销已提交
                            showCancelDialogOf(AccountCancellationActivity.this);
                        } else {
                            if (null != result.getResultBean()) {
                                ToastUtils.showShort(result.getResultBean().getResult());
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_cancel;
    }

    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_color));
        ToolbarController helper = new ToolbarController(this, mToolbar);
        helper.setBackVisible(true);
        helper.setTitle(getResString(R.string.cancel_account_title));
    }

    /**
     * 密码输入框可见
     */
    public final void togglePasswordVisibility(View iv) {
        // Only an ImageButton is handled; its activated flag holds the eye state.
        if (iv instanceof ImageButton) {
            ImageButton imageButton = (ImageButton) iv;
            // The flag is read before it is flipped, and the input receives that earlier value. An
            // inactive button becomes active and setPasswordVisible(false) is called; an active
            // one becomes inactive and setPasswordVisible(true) is called.
            boolean visible = imageButton.isActivated();
            imageButton.setActivated(!visible);
            pwd.setPasswordVisible(visible);
        }
    }

    /**
     * Static helper the request callback uses to reach the outer activity's dialog method.
     */
    public static void showCancelDialogOf(AccountCancellationActivity activityRef) {
        activityRef.showConfirmDialog();
    }

    /**
     * Holds the last dialog built by showConfirmDialog; nothing in this class dismisses it.
     */
    public CommonDialog dialog = null;

    /**
     * 注销申请已提交
     */
    public final void showConfirmDialog() {

        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // way out it offers is its submit button, which finishes the activity.
        dialog = new CommonDialog.Builder(AccountCancellationActivity.this)
                .setLayout(R.layout.pop_cancel_account)
                .setCancelable(false)
                .setOnClickListener(R.id.btn_submit_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * Both static hide helpers do the same thing: one is used on success and the other on error.
     */
    public static void hideProgressOfPage(AccountCancellationActivity activityRef) {
        activityRef.hideLoading();
    }

    public static void hideProgressOfActivity(AccountCancellationActivity activityRef) {
        activityRef.hideLoading();
    }
}
