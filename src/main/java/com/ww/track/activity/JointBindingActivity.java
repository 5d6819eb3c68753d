/*
 * Lets the user link a third-party sign-in to an account, in one of two modes: bind an existing
 * account, or register a new one. refreshViews reads the platform stored in AppConfig and picks
 * the matching openId and explanation text. It also sets the register and switch buttons for the
 * current mode and attaches the input watchers. initView calls refreshViews once, and switchClick
 * calls it again after each mode flip. confirmClick requires a non-empty account and password
 * before calling LoginHelper.login, and stores the returned account id on success.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import callback.LoginListener;

import com.ww.appcore.bean.LoginBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.InputEditText;

import common.AppConfig;
import util.ImmersiveBarUtils;

import helper.LoginHelper;
import app.widget.ToolbarController;

/**
 * 第三方登录 绑定已有账号
 */
public class JointBindingActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.userAccEt)
    public InputEditText userAccEt;
    @BindView(R.id.userPwdEt)
    public InputEditText userPwdEt;
    @BindView(R.id.registerLoginBtn)
    public TextView registerLoginBtn;
    @BindView(R.id.explainTv)
    public TextView explainTv;
    @BindView(R.id.switchBtn)
    public TextView switchBtn;
    @BindView(R.id.confirmBtn)
    public TextView confirmBtn;



    /**
     * True while binding an existing account; switchClick flips it and refreshViews reads it to
     * choose the texts and the register button's visibility.
     */
    public boolean isAccountMode = true;
    /**
     * Set by refreshViews: 0 when the stored third_platform_type is 0, otherwise 1.
     */
    public int platformType;
    /**
     * Read from AppConfig in refreshViews under the key for the chosen platform.
     */
    public String openId;



    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_binding;
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getColorRes(R.color.white));
        ToolbarController controller = new ToolbarController(JointBindingActivity.this, mToolbar);
        controller.showLeftIcon(true);
        controller.setTitle(getStringRes(R.string.joint_binding_title));
        // Runs last because it reads and changes the views bound for this screen and the platform
        // values in AppConfig.
        refreshViews();

    }

    /**
     * 绑定登录
     */
    @OnClick(R.id.confirmBtn)
    public void confirmClick() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String account = userAccEt.getText().toString().trim();
        String password = userPwdEt.getText().toString().trim();

        // The account is checked first, so if both fields are empty only the account toast
        // appears.
        if (TextUtils.isEmpty(account)) {
            showToast(getStringRes(R.string.joint_account_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(getStringRes(R.string.joint_password_empty));
            return;
        }

        // On success only the account id is kept, in AppConfig under "band_account_id"; the
        // LoginListener result and error callbacks do nothing here.
        LoginHelper.login(this, account, password, new LoginHelper.LoginCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                loginBean.getRealUserId();
                AppConfig.getInstance().put("band_account_id" , loginBean.getAccountId());
            }
        }, new LoginListener() {
            @Override
            public void onResult(boolean success, String message) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }


    /**
     * 注册登录
     */
    @OnClick(R.id.registerLoginBtn)
    public void registerClick() {
        // Register mode hands off to PersonalBindingActivity.
        openActivity(PersonalBindingActivity.class, false);
    }

    /**
     * 切换绑定模式
     */
    @OnClick(R.id.switchBtn)
    public void switchClick() {
        // Flips the mode and redraws, so the explanation text, register button and switch label
        // follow the new mode.
        isAccountMode = !isAccountMode;
        refreshViews();
    }

    /**
     * 输入框监听 更新按钮状态
     */
    public final void bindInputWatcher(InputEditText editText, View targetView) {
        // Whichever field fires, the listener rereads both fields, so the target is enabled only
        // when both are non-empty; for example, account "a" and password "" leave it disabled.
        editText.setOnTextChanged(new InputEditText.TextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                String account = userAccEt.getText().trim();
                String password = userPwdEt.getText().trim();

                boolean isEnabled = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);

                // Clickable and activated are set together, so the button's activated state always
                // matches whether it accepts clicks.
                targetView.setClickable(isEnabled);
                targetView.setActivated(isEnabled);
            }
        });
    }

    /**
     * Uses any stored platform value other than 0 for the second platform's openId and texts; for
     * example, a stored value of 1 or 5 gives platformType 1.
     */
    public final void refreshViews() {
        // 隐藏切换按钮
        switchBtn.setVisibility(View.GONE);

        // 第三方
        int third_platform_type = AppConfig.getInstance().getInt("third_platform_type");
        if (third_platform_type == 0) {
            platformType = 0;
            openId = AppConfig.getInstance().getString("wx_openid ");
            if (isAccountMode) {
                explainTv.setText(getStringRes(R.string.joint_wx_bind_existing));
            } else {
                explainTv.setText(getStringRes(R.string.joint_wx_bind_new));
            }
        } else {
            platformType = 1;
            openId = AppConfig.getInstance().getString("facebook_openid ");
            if (isAccountMode) {
                explainTv.setText(getStringRes(R.string.joint_facebook_bind_existing));
            } else {
                explainTv.setText(getStringRes(R.string.joint_facebook_bind_new));
            }
        }


        // Account mode hides the register button and labels the switch for new-account binding;
        // the other mode shows it and labels the switch for existing-account binding.
        if (isAccountMode) {
            registerLoginBtn.setVisibility(View.GONE);
            switchBtn.setText(getStringRes(R.string.joint_switch_to_new));
        } else {
            registerLoginBtn.setVisibility(View.VISIBLE);
            switchBtn.setText(getStringRes(R.string.joint_switch_to_existing));
        }

        // Both fields drive the same confirm button; its state changes only once the user edits
        // text, not when this refresh runs.
        bindInputWatcher(userAccEt, confirmBtn);
        bindInputWatcher(userPwdEt, confirmBtn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
