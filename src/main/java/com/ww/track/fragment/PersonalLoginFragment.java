/*
 * Login form with account and password inputs. init starts the login button disabled and re-checks
 * it whenever either field changes; the button becomes clickable with the enabled background only
 * when both fields are non-empty. Tapping login hands both texts to AuthManager.login and opens
 * MainActivity once its callback runs. The other two links open a forgot-password notice dialog or
 * the registration screen.
 */
package com.ww.track.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.track.R;
import com.ww.track.activity.MainActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AuthManager;
import com.ww.track.temp.RegisterActivity;
import com.ww.track.widget.InputEditText;

import dialog.DialogBuilder;

public class PersonalLoginFragment extends BaseFragment {

    @BindView(R.id.userAccount)
    public InputEditText userAccEditText;
    @BindView(R.id.userPWd)
    public InputEditText userPwdEditText;
    @BindView(R.id.btn_login)
    public TextView loginBtn;

    /**
     * Refreshed on every text change; login reads the input fields directly instead of this field.
     */
    public String userAccount;  // 用户账号


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_login;
    }

    @Override
    public void init() {
        userAccEditText.initInput();
        //登录按钮失效
        loginBtn.setClickable(false);

        //密码变化时更新登录按钮的可点击状态和背景
        userPwdEditText.initInput();
        // Changes in either field re-run the check. The account is read at that moment, so both
        // fields are always taken into account.
        final InputEditText.OnTextChangedListener pwdListener = new InputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String userPwd) {
                // Example: account "a" with an empty password keeps the button disabled. Typing
                // "x" into the password field calls this with "x" and enables the button.
                userAccount = userAccEditText.getText();
                if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(userPwd)) {
                    loginBtn.setClickable(false);
                    loginBtn.setBackground(getResDrawable(R.drawable.bg_login_btn_disabled));
                } else {
                    loginBtn.setClickable(true);
                    loginBtn.setBackground(getResDrawable(R.drawable.bg_login_btn_enabled));
                }
            }
        };
        userPwdEditText.setOnTextChanged(pwdListener);
        userAccEditText.setOnTextChanged(new InputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String userAcc) {
                pwdListener.onTextChanged(userPwdEditText.getText());
            }
        });
    }

    @OnClick(R.id.forgetPwdTv)
    public void forgetPwdEvent() {
        new DialogBuilder(getActivity()).build().setTitle(getResString(R.string.forget_password)).setMessage(getResString(R.string.forget_password_notice)).show();
    }

    @OnClick(R.id.registerTv)
    public void registerEvent() {
        openActivity(RegisterActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void login(View view) {
        // Both texts are read at click time, not taken from userAccount.
        AuthManager.login(getActivity(), userAccEditText.getText(), userPwdEditText.getText(), x -> openActivity(MainActivity.class, true));
    }
}
