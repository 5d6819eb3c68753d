/*
 * Personal account binding screen with account and password inputs under a toolbar. initView
 * colors the status bar, shows the toolbar's left icon and title, and reads a stored string from
 * AppConfig into wxOpenId. confirmClick is wired to the confirm view by the generated binding
 * class, and its body is empty.
 */
package com.ww.track.activity;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.InputEditText;

import app.widget.ToolbarController;

import common.AppConfig;
import util.ImmersiveBarUtils;

/**
 * 个人账号绑定页面
 */
public class PersonalBindingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.userAccEt)
    public InputEditText userAccEt;
    @BindView(R.id.userPwdEt)
    public InputEditText userPwdEt;

    public String wxOpenId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_binding;
    }

    @Override
    public void initView() {

        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.u_color_33398c_bg));
        ToolbarController controller = new ToolbarController(this, mToolbar);

        controller.showLeftIcon(true);
        controller.setTitle(getResString(R.string.personal_account));

        wxOpenId = AppConfig.getInstance().getString("wx_openid ");

    }

    //确定按钮点击事件
    @OnClick(R.id.confirmClick)
    public void confirmClick(){

    }
}
