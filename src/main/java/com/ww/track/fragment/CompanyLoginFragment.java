package com.ww.track.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.ww.track.R;
import com.ww.track.activity.MainActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AuthManager;
import com.ww.track.widget.InputEditText;

/**
 * Login with a company account: account, password and the login button, which works only while both
 * fields have text. A login that succeeds opens the main screen and closes the login screen; a
 * refused one shows the server's message.
 */
public class CompanyLoginFragment extends BaseFragment {

    public InputEditText companyAccEditText;
    public InputEditText companyPwdEditText;
    public TextView loginBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_login;
    }

    @Override
    public void init() {
        companyAccEditText = rootView.findViewById(R.id.companyAccount);
        companyPwdEditText = rootView.findViewById(R.id.companyPwd);
        loginBtn = rootView.findViewById(R.id.btn_company_login);
        companyAccEditText.initInput();
        companyPwdEditText.initInput();
        companyAccEditText.setOnTextChanged(text -> updateLoginButton());
        companyPwdEditText.setOnTextChanged(text -> updateLoginButton());
        loginBtn.setOnClickListener(v -> login());
        // After the listener, which makes the button clickable again.
        updateLoginButton();
    }

    /** The button is clickable (and looks it) only while both fields have text. */
    private void updateLoginButton() {
        boolean filled = !TextUtils.isEmpty(companyAccEditText.getText()) && !TextUtils.isEmpty(companyPwdEditText.getText());
        loginBtn.setClickable(filled);
        loginBtn.setBackground(getResDrawable(filled ? R.drawable.bg_login_btn_enabled : R.drawable.bg_login_btn_disabled));
    }

    public void login() {
        if (!loginBtn.isClickable()) {
            return;
        }
        AuthManager.login(getActivity(), companyAccEditText.getText(), companyPwdEditText.getText(),
                bean -> openActivity(MainActivity.class, true));
    }
}
