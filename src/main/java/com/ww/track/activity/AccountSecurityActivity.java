/*
 * Shows account security options: a button that opens the password-change screen and a logout
 * button that opens a confirmation dialog. The dialog is non-cancelable, and its two buttons are
 * handled by listener objects that are given this activity. When the stored is_device_login flag
 * is true, the logout button is hidden, so the dialog cannot be opened from this screen.
 */
package com.ww.track.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import common.AppConfig;
import util.ImmersiveBarUtils;

import basedialog.CommonDialog;

import app.widget.ToolbarController;

/**
 * Description 账号安全界面
 */
public class AccountSecurityActivity extends BaseActivity {

    /**
     * Keeps the last confirmation dialog built in click; each logout tap builds a new one.
     */
    public CommonDialog dialog = null;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @OnClick({R.id.logout_btn, R.id.modify_password})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.logout_btn: { //注销
                // Both listener objects are given this activity, and back presses or outside taps
                // cannot dismiss the dialog.
                dialog = new CommonDialog.Builder(AccountSecurityActivity.this)
                        .setLayout(R.layout.pop_logout)
                        .setCancelable(false)
                        .setOnClickListener(R.id.btn_submit_id, new AccountSecurityActivity$SubmitClickListener(this))
                        .setOnClickListener(R.id.btn_confirm_id, new AccountSecurityActivity$ConfirmClickListener(this))
                        .build();

                dialog.show();
                break;
            }

            case R.id.modify_password: //修改密码
                openActivity(ModifyPasswordActivity.class, false);
                break;
        }
    }

    public boolean isDeviceLogin = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_color));
        ToolbarController helper = new ToolbarController(this, mToolbar);
        helper.setBackVisible(true);
        helper.setTitle(getResString(R.string.name_user_count_secret));

        // The flag is read once when the views are set up, so a later change to the stored value
        // does not re-show the button while the screen is open.
        isDeviceLogin = AppConfig.getInstance().getBoolean("is_device_login");
        if(isDeviceLogin) {
            this.findViewById(R.id.logout_btn).setVisibility(View.GONE);
        }
    }
}
