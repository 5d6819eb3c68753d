package com.ww.track.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.ww.track.R;
import com.ww.track.base.BaseFragment;
import com.ww.track.widget.InputEditText;

/**
 * Login with a company account: account, password and the login button.
 */
public class CompanyLoginFragment extends BaseFragment {

    @BindView(R.id.companyAccount)
    public InputEditText companyAccEditText;
    @BindView(R.id.companyPwd)
    public InputEditText companyPwdEditText;
    @BindView(R.id.btn_company_login)
    public TextView loginBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_login;
    }
}
