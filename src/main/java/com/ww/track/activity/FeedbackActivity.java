/*
 * Collects a contact phone, a contact name and feedback text, requires all three to be non-blank
 * after trimming, and posts them as JSON through addFeedback. The screen closes when the response
 * carries result code 0. Otherwise the server's result message is shown as a toast.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ww.appcore.bean.FeedbackBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.ClearEditText;

import aop.AvoidRepeatClickAspect;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.widget.ToolbarController;
import util.ImmersiveBarUtils;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 意见反馈
 * </pre>
 */

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.mContactPhone)
    public ClearEditText mContactPhone;
    @BindView(R.id.mContactPerson)
    public ClearEditText mContactPerson;
    @BindView(R.id.mFeedbackContent)
    public ClearEditText mFeedbackContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color_bg_f6));
        ToolbarController toolbarHelper = new ToolbarController(this, mToolbar);
        toolbarHelper.showLeftIcon(true);
        toolbarHelper.setTitle(getResString(R.string.feedback));
    }

    /**
     * A loading indicator is shown before the request and hidden in both the failure and the
     * success callback, so it never stays up after a reply.
     */
    public final void submitFeedback(String phone, String contacter, String feedback) {
        showLoading();
        Map<String, String> params = new HashMap<>(16);
        params.put("contactNumber", phone);
        params.put("contacter", contacter);
        params.put("feedback", feedback);
        // The body is a JSON object with the keys contactNumber, contacter and feedback. The
        // server reads these names, so they must not be renamed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        ApiService.getApi().addFeedback(body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<FeedbackBean>(this, false) {
                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        Logger.log("==>" + message);
                    }

                    @Override
                    public void onSuccess(FeedbackBean data) {
                        hideLoading();
                        if (data != null) {
                            FeedbackBean.ResultBean resultBean = data.getResultBean();
                            // Code 0 closes the screen. Any other code shows the server's result
                            // text and keeps the form open. A null response or a missing result
                            // hides the loading indicator and shows nothing else.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                finish();
                            } else if (resultBean != null) {
                                showToast(resultBean.getResult());
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.confirm)
    public void confirmClick() {
        // 防重复点击：间隔太短时忽略
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        if (!AvoidRepeatClickAspect.aspectOf().canClick()) {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
            return;
        }
        // The trimmed values are both validated and sent, so input made only of spaces counts as
        // empty and surrounding spaces never reach the server.
        String contactPhone = mContactPhone.getText().toString().trim();
        String contactPerson = mContactPerson.getText().toString().trim();
        String feedbackContent = mFeedbackContent.getText().toString().trim();
        // The fields are checked in order: phone, then name, then content. Only the first empty
        // field is reported, and nothing is sent.
        if (TextUtils.isEmpty(contactPhone)) {
            showToast(getResString(R.string.please_enter_phone));
            return;
        }
        if (TextUtils.isEmpty(contactPerson)) {
            showToast(getResString(R.string.please_enter_name));
            return;
        }
        if (TextUtils.isEmpty(feedbackContent)) {
            showToast(getResString(R.string.please_enter_feedback));
            return;
        }

        // 提交反馈内容到服务器
        submitFeedback(contactPhone, contactPerson, feedbackContent);
    }
}
