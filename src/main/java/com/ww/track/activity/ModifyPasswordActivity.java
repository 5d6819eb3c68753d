/*
 * Lets a user set a new password in one of two modes: for the logged-in account, where the old
 * password is also required, or for the account given by realUserId, where it is not. initView
 * reads the mode from the intent, hides the old-password row in the second mode and adds watchers
 * that turn the confirm button on or off. sureClick checks the input and calls one of two request
 * methods. Each sends a JSON body plus the language code through ApiService and shows a toast for
 * the server's answer. isLoginAccount is read by the watcher, sureClick and both response
 * handlers, so initView must set it before any input is handled.
 */
package com.ww.track.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.MineEditText;

import org.greenrobot.eventbus.EventBus;

import app.widget.ParamFormatter;
import app.widget.ToolbarController;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import util.ImmersiveBarUtils;
import util.Logger;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.oldPwdEt)
    public MineEditText oldPwdEt;
    @BindView(R.id.newPwdEt)
    public MineEditText newPwdEt;
    @BindView(R.id.newPwdEtSure)
    public MineEditText newPwdEtSure;
    @BindView(R.id.sureBtn)
    public View sureBtn;
    @BindView(R.id.layoutOldPwd)
    public View layoutOldPwd;
    /**
     * Stays true when there is no intent or no extra; false selects the reset mode with no old
     * password.
     */
    public boolean isLoginAccount = true;
    /**
     * initView overwrites this with getStringExtra, which returns null when the extra is missing.
     */
    public String realUserId = "";

    //根据输入内容决定按钮是否可点击
    public final void watchInputToEnableButton(EditText editText, final View button) {
        // The listener reads both fields whichever EditText fired, so attaching it to each field
        // keeps the button in step with every edit; the confirm field is not watched, and a
        // mismatch is only caught in sureClick.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and keeps the button off.
                String old = oldPwdEt.getText().toString().trim();
                String newStr = newPwdEt.getText().toString().trim();

                if (isLoginAccount) {//如果当前账号为登录账号,需要旧密码和新密码都有内容才能点击修改
                    if (TextUtils.isEmpty(old) || TextUtils.isEmpty(newStr)) {
                        button.setClickable(false);
                        button.setActivated(false);
                    } else {
                        button.setClickable(true);
                        button.setActivated(true);
                    }
                } else {
                    // Without the old-password row, only the new password decides whether the
                    // button is enabled.
                    if (TextUtils.isEmpty(newStr)) {
                        button.setClickable(false);
                        button.setActivated(false);
                    } else {
                        button.setClickable(true);
                        button.setActivated(true);
                    }
                }

            }
        });
    }

    @Override
    public void initView() {

        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.u_color_33398c_bg));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackVisible(true);
        controller.setTitle(getResString(R.string.modify_password_2));

        if (getIntent() != null) {
            // getBooleanExtra falls back to true, so a caller that passes nothing gets the
            // old-password mode.
            isLoginAccount = getIntent().getBooleanExtra("isLoginAccount", true);
            realUserId = getIntent().getStringExtra("realUserId");
        }

        if (!isLoginAccount) {
            // Once hidden, the old field is neither needed by the watcher nor checked by
            // sureClick.
            layoutOldPwd.setVisibility(View.GONE);
        }

        //检测输入，决定按钮可不可以点击
        watchInputToEnableButton(oldPwdEt, sureBtn);
        watchInputToEnableButton(newPwdEt, sureBtn);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @OnClick({R.id.sureBtn})
    public void sureClick() {
        // Checks run in order: empty new password, confirm mismatch, format, then an empty old
        // password in login mode only; the first failure shows its toast and stops. For example,
        // "abcdef" typed twice gets past the first two checks and fails the format check, which
        // needs a digit.
        String old = oldPwdEt.getText().toString().trim();
        String newStr = newPwdEt.getText().toString().trim();
        String newStrSure = newPwdEtSure.getText().toString().trim();
        if (TextUtils.isEmpty(newStr)) {
            showToast(getResString(R.string.create_new_password_2_tips));
            return;
        }

        // The compared values are trimmed, so "abc123 " and "abc123" count as equal.
        if (!TextUtils.equals(newStr, newStrSure)) {
            showToast(getResString(R.string.input_again_error_tips));
            return;
        }

        if (!isValidPassword(newStr)) {
            showToast(getResString(R.string.password_tips));
            return;
        }

        if (!isLoginAccount) {
            changePasswordWithoutOld(newStr);

        } else {
            if (TextUtils.isEmpty(old)) {
                showToast(getResString(R.string.input_old_password));
                return;
            }
            changePasswordWithOld(old, newStr);
        }
    }


    /**
     * 密码 6 -20 位字符串
     *
     * @param password 密码
     */
    public boolean isValidPassword(String password) {
        // The two lookaheads need at least one digit and one ASCII letter anywhere, and the body
        // allows 6 to 20 characters of any kind except line terminators. "pass12" matches,
        // "123456" fails for lack of a letter, "a1" is too short, and 21 characters is too long.
        Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])(.{6,20})$");
        Matcher matcher = pattern.matcher(password);

        // matches() tests the whole string, in line with the ^ and $ anchors.
        return matcher.matches();
    }

    //需要旧密码-修改密码
    public final void changePasswordWithOld(String old, String newStr) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Both passwords pass through ParamFormatter.format before the map is turned into JSON for
        // the request body.
        map.put("oldPassword", ParamFormatter.format(old));
        map.put("newPassword", ParamFormatter.format(newStr));

        Logger.debug("----map-----" + new Gson().toJson(map));

        // The language code is sent as the second API argument, alongside the body.
        String channel = AgreementUtils.getLanguage();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        // Each callback below calls hideLoading first, so the dialog closes on both success and
        // failure.
        showLoading();//显示加载框
        ApiService.getApi().modifyPassword(body, channel)
                .compose(RxUtils.bindToLifecycle(ModifyPasswordActivity.this))
                .subscribe(new ApiObserver<MessageResult>(this, false) {
                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        Logger.debug("modifyPassword ==>" + errorMessage);
                    }

                    @Override
                    public void onSuccess(MessageResult messageResult) {

                        hideLoading();
                        // Success needs a non-null ResultBean with code 0. A non-null bean with
                        // any other code shows its result text. A null response or null bean only
                        // closes the loading dialog.
                        if (messageResult != null) {


                            MessageResult.ResultBean resultBean = messageResult.getResultBean();

                            if (resultBean != null && resultBean.getCode() == 0) {//修改密码成功

                                showToast(getResString(R.string.modify_success) + "！");

                                // In login mode the sticky event is posted and the login screen
                                // opened before finish, so a subscriber that registers later still
                                // receives the event.
                                if (isLoginAccount) {
                                    //需要退出登录
                                    EventBus.getDefault().postSticky(new IEvent(32, null));
                                    openActivity(LoginActivity.class);
                                }

                                finish();

                            } else if (resultBean != null) {
                                String errorMsg = resultBean.getResult();
                                showToast(errorMsg);
                            }
                        }
                    }
                });


    }

    //无需旧密码-修改密码
    public final void changePasswordWithoutOld(String newStr) {
        // This request carries realUserId in place of the old password and goes to resetPassword
        // instead of modifyPassword.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("newPassword", ParamFormatter.format(newStr));
        map.put("realUserId", realUserId);

        Logger.debug("----map-----" + new Gson().toJson(map));

        String channel = AgreementUtils.getLanguage();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        showLoading();//显示加载框
        ApiService.getApi().resetPassword(body, channel)
                .compose(RxUtils.bindToLifecycle(ModifyPasswordActivity.this))
                .subscribe(new ApiObserver<BaseBean<String>>(this, false) {
                    @Override
                    public void onFailure(String errorMessage) {
                        hideLoading();
                        Logger.debug("modifyPassword ==>" + errorMessage);
                    }

                    @Override
                    public void onSuccess(BaseBean<String> messageResult) {
                        hideLoading();
                        if (messageResult != null) {
                            // Here the code is read from the top-level BaseBean, whereas the
                            // modifyPassword answer nests it in a ResultBean.
                            int errorCode = messageResult.getCode();
                            if (errorCode == 0) {//修改密码成功

                                showToast(getResString(R.string.modify_success) + "！");

                                if (isLoginAccount) {
                                    //需要退出登录
                                    EventBus.getDefault().postSticky(new IEvent(32, null));
                                    openActivity(LoginActivity.class);
                                }

                                finish();

                            } else {
                                // Any non-zero code shows the server's result text as the toast.
                                String errorMsg = messageResult.getResult();
                                showToast(errorMsg);
                            }
                        }
                    }
                });


    }
}
