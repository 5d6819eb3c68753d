/*
 * Drives a phone-number sign-up form. initView binds the views, links the agreement checkbox to
 * the agreed flag, and sets a 60-second countdown on the code button. Tapping that button checks
 * the phone, requests an SMS code whose returned value lands in sendCode, and starts the
 * countdown. Tapping submit runs checkFormInput; only when every check passes does submitRegister
 * build a parameter map from the fields plus sendCode and post it through registerHelper, whose
 * callback closes the page. initView must run first because every field the click handlers use is
 * assigned there.
 */
package com.ww.track.temp;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.BaseBean;
import com.ww.track.R;
import com.ww.track.activity.PrivacyProtocolActivity;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;

import app.widget.ToolbarController;
import app.widget.ParamFormatter;
import app.widget.UrlBuilder;
import helper.TimerHelper;

import util.ImmersiveBarUtils;

import data.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Objects;

import kotlin.text.StringsKt;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;

import kotlin.collections.CollectionsKt;

import config.AgreementUrls;

import ui.ViewUtils;

public final class RegisterActivity extends BaseActivity {

    /**
     * Assigned in initView by findViewById; initView checks each one for null before wiring it.
     */
    public TextView phoneInput, passwordInput, confirmPasswordInput, smsCodeInput, getCodeButton, agreementText;
    public View submitView;
    public CheckBox agreeCheckBox;
    /**
     * Created in initView; submitRegister posts only when it is non-null.
     */
    public ApiClient registerHelper;
    /**
     * Mirrors the agreement checkbox through its change listener; checkFormInput refuses
     * submission while it is false, and initView starts the box unchecked from this default.
     */
    public boolean agreed = false;
    /**
     * Counts down the resend delay for getCodeButton; it is configured in initView and started
     * from the code button's click handler.
     */
    public TimerHelper timerHelper;
    /**
     * Holds the data field of a successful SMS-code response; while it is null, submitRegister
     * leaves the sendCode key out of the map.
     */
    public String sendCode;

    /**
     * Only presence is checked: any non-empty text passes, with no format or length check. On null
     * or empty text it shows a toast and returns false, so the code button's click does nothing
     * more.
     */
    public final boolean checkPhoneInput() {
        CharSequence phone = ViewUtils.INSTANCE.getText(this, phoneInput);
        if (phone == null || phone.length() == 0) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, showing one toast: phone,
     * password, confirmation, password equal to confirmation, SMS code, then the agreed flag.
     * Example: matching passwords with an empty code field gives the "请输入验证码" toast and returns
     * false.
     */
    public final boolean checkFormInput() {
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        // 手机号
        CharSequence phone = viewUtils.getText(this, phoneInput);
        if (phone == null || phone.length() == 0) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        // 密码
        CharSequence password = viewUtils.getText(this, passwordInput);
        if (password == null || password.length() == 0) {
            ToastUtils.showShort("请输入密码");
            return false;
        }
        CharSequence confirm = viewUtils.getText(this, confirmPasswordInput);
        if (confirm == null || confirm.length() == 0) {
            ToastUtils.showShort("请确认密码");
            return false;
        }
        // Reads both fields again through ViewUtils; Objects.equals would treat two nulls as
        // equal, but the empty checks above have already returned for null.
        if (!Objects.equals(viewUtils.getText(this, passwordInput), viewUtils.getText(this, confirmPasswordInput))) {
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        CharSequence sms = viewUtils.getText(this, smsCodeInput);
        if (sms == null || sms.length() == 0) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if (!agreed) {
            ToastUtils.showShort("请阅读并同意用户协议");
            return false;
        }
        return true;
    }

    /**
     * Builds a relative path carrying the phone text and a fixed +86 country code, lets UrlBuilder
     * complete it, and subscribes with RxUtils.applySchedulers bound to this activity.
     */
    public final void requestSmsCode() {
        String url = "/rest/ios/smsCode?mobile=" + ViewUtils.INSTANCE.getText(this, phoneInput) + "&countryCode=+86";
        url = UrlBuilder.build(url);
        ApiService.getApi().getSmsCode(url)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<String> data) {
                        boolean flag = false;
                        // Code 0 is the only success value; any other code shows the body's result
                        // text instead of storing a code.
                        if (data != null && data.getCode() == 0) {
                            flag = true;
                        }
                        if (flag) {
                            // Keeps the server's returned data so submitRegister can send it back
                            // under the sendCode key.
                            setSendCode(data.getData());
                            ToastUtils.showShort("验证码已发送");
                        } else {
                            ToastUtils.showShort(data == null ? null : data.getResult());
                        }
                    }
                });
    }

    /**
     * Callers run checkFormInput first, yet each field is still null-checked so the map never
     * holds null values. Keys are contactTel, smsCode, password (the MD5 from ParamFormatter, not
     * the raw text), sendCode and auditPrefix.
     */
    public final void submitRegister() {
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        String phone = viewUtils.getText(this, phoneInput);
        if (phone != null) {
            map.put("contactTel", phone);
        }
        String smsCode = viewUtils.getText(this, smsCodeInput);
        if (smsCode != null) {
            map.put("smsCode", smsCode);
        }
        String pwd = viewUtils.getText(this, passwordInput);
        if (pwd != null) {
            map.put("password", ParamFormatter.getMD5(pwd));
        }
        if (sendCode != null) {
            map.put("sendCode", sendCode);
        }
        // auditPrefix is the first dot-separated part of the app's package name; for example, a
        // package a.b.c yields "a". A limit of 0 lets split return every part.
        String pkg = AppUtils.getAppPackageName();
        java.util.List<String> split = StringsKt.split(pkg, new String[]{"."}, false, 0);
        String auditPrefix = CollectionsKt.firstOrNull(split);
        if (auditPrefix != null) {
            map.put("auditPrefix", auditPrefix);
        }
        // 注册成功后显示提示并关闭当前页面
        if (registerHelper != null) {
            // When postMap invokes this callback, the activity shows a toast and calls finish,
            // returning the user to the previous screen.
            registerHelper.postMap(map, new Function0<Unit>() {

                private final void showSuccessAndFinish() {
                    ToastUtils.showShort("注册成功");
                    finish();
                }

                @Override
                public Unit invoke() {
                    showSuccessAndFinish();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Called from the SMS-code response callback.
     */
    public final void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }

    /**
     * Builds the agreement line from the prefix string and the privacy-policy name wrapped in 《》,
     * then places the clickable and colored spans at offsets found with indexOf. Both clickable
     * spans turn off underlining in updateDrawState, so the links stand out only by color.
     */
    public final SpannableString buildAgreementText() {
        String baseText = getResString(R.string.register_agreement_prefix) + "%s%s";
        AgreementUtils.INSTANCE.isAgreementEnabled();
        String docName = "《" + getResString(R.string.register_privacy_policy) + "》";
        String fmt = String.format(baseText, "", "", docName);
        SpannableString spannableString = new SpannableString(fmt);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (AgreementUtils.INSTANCE.isAgreementEnabled()) {
                    // Opens PrivacyProtocolActivity only when AgreementUtils reports agreements
                    // enabled, passing a formatted agreement URL and a fixed title as extras.
                    Intent intent = new Intent(mContext, PrivacyProtocolActivity.class);
                    String pageUrl;
                    String User_agree = AgreementUrls.User_agree;
                    pageUrl = String.format(User_agree,
                            "Acme/Acme Holdings",
                            getResString(R.string.ww_app_enum),
                            "www.vendor.example");
                    intent.putExtra("url", pageUrl);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, StringsKt.indexOf(fmt, "", 0, false), StringsKt.indexOf(fmt, "", 0, false) + 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This span covers exactly the docName range; tapping it opens PrivacyProtocolActivity
        // with no extras, unlike the other span's handler.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mContext, PrivacyProtocolActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, StringsKt.indexOf(fmt, docName, 0, false), StringsKt.indexOf(fmt, docName, 0, false) + docName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置前景色
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.agreement_link)), StringsKt.indexOf(fmt, "", 0, false), StringsKt.indexOf(fmt, "", 0, false) + 0, 0);
        // Colors the docName range with R.color.agreement_link, matching its clickable span.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.agreement_link)), StringsKt.indexOf(fmt, docName, 0, false), StringsKt.indexOf(fmt, docName, 0, false) + docName.length(), 0);
        return spannableString;
    }

    /**
     * Runs in this order: status bar, toolbar, helpers, view lookups, checkbox and text listeners,
     * timer, then click handlers. The text watchers added here have empty bodies.
     */
    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.white));
        ToolbarController toolbarController = new ToolbarController(this, (Toolbar) findViewById(R.id.tool_bar_view));
        toolbarController.setBackVisible(true);
        toolbarController.setTitle("新用户注册");

        registerHelper = new ApiClient(this);

        timerHelper = new TimerHelper();
        phoneInput = (TextView) findViewById(R.id.inputContactTel);
        passwordInput = (TextView) findViewById(R.id.inputPassword);
        confirmPasswordInput = (TextView) findViewById(R.id.inputConfirmPassword);
        smsCodeInput = (TextView) findViewById(R.id.inputSmsCode);
        getCodeButton = (TextView) findViewById(R.id.tvPhoneCode);
        submitView = findViewById(R.id.tv_register);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
        agreementText = (TextView) findViewById(R.id.agreement_text);
        // Sets the box from agreed before any listener is attached, so this first setChecked fires
        // no callback.
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(agreed);
        }
        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                agreed = isChecked;
            });
        }
        // LinkMovementMethod lets the ClickableSpans in the agreement text receive taps; without
        // it the spans draw but ignore clicks.
        if (agreementText != null) {
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (agreementText != null) {
            agreementText.setText(buildAgreementText());
        }
        if (phoneInput != null) {
            phoneInput.addTextChangedListener(new PhoneTextWatcher());
        }
        if (confirmPasswordInput != null) {
            confirmPasswordInput.addTextChangedListener(new ConfirmPasswordTextWatcher());
        }
        if (passwordInput != null) {
            passwordInput.addTextChangedListener(new PasswordTextWatcher());
        }
        if (smsCodeInput != null) {
            smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher());
        }
        // The countdown lasts 60000 ms, and the callback gets the seconds left and a finished
        // flag. While running, the button reads for example "59s后重发"; when finished it shows
        // "获取验证码" again and is re-enabled.
        timerHelper.setCountdown(60000L, new Function2<Integer, Boolean, Unit>() {

            private final void onTick(int secondsLeft, boolean finished) {
                if (finished) {
                    if (getCodeButton != null) {
                        getCodeButton.setText("获取验证码");
                    }
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                    }
                } else {
                    if (getCodeButton != null) {
                        getCodeButton.setText(secondsLeft + "s后重发");
                    }
                }
            }

            @Override
            public Unit invoke(Integer secondsLeft, Boolean finished) {
                onTick(secondsLeft, finished);
                return Unit.INSTANCE;
            }
        });
        if (getCodeButton != null) {
            // With a valid phone, the request is sent, the button is disabled and the countdown
            // starts, so the button is re-enabled only when the timer finishes, not when the
            // request returns.
            getCodeButton.setOnClickListener(v -> {
                if (checkPhoneInput()) {
                    requestSmsCode();
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(false);
                    }
                    timerHelper.start();
                }
            });
        }
        if (submitView != null) {
            // Goes through checkFormInput first, so submitRegister runs only with every field
            // filled, matching passwords and the agreement accepted.
            submitView.setOnClickListener(v -> {
                if (checkFormInput()) {
                    submitRegister();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Attached to the phone input in initView; each callback is empty, so typing triggers no
     * check.
     */
    private final class PhoneTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }

        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        }
    }

    private final class ConfirmPasswordTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }

        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        }
    }

    private final class PasswordTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }

        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        }
    }

    private final class SmsCodeTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }

        @Override
        public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
        }
    }
}
