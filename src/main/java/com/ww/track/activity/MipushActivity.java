/*
 * Shows a loading screen when the user taps a push notification delivered through the Umeng click
 * activity, then sends the user on to another screen. onCreate inflates the layout, binds the
 * views through ButterKnife and adjusts them for the language. onMessage takes the notification
 * payload and passes it through messageHandler to the main thread. There the JSON is parsed: a
 * non-empty "custom" string inside "body" leads, after 500 ms, to a sticky event carrying the
 * alarm id and to AlarmInfoActivity. Empty payloads and parse failures open MainActivity instead,
 * and each of these paths finishes this activity after starting the next one.
 */
package com.ww.track.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.message.UmengNotifyClickActivity;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.TextViewSpace;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * 友盟消息 启动管理器
 */
public class MipushActivity extends UmengNotifyClickActivity {
    @BindView(R.id.chinaAppNameTv)
    public TextViewSpace chinaAppNameTv;
    @BindView(R.id.chinaAppTipsTv)
    public TextViewSpace chinaAppTipsTv;
    @BindView(R.id.appNameTv)
    public TextView appNameTv;
    @BindView(R.id.appTipsTv)
    public TextView appTipsTv;

    /**
     * Set in onCreate by ButterKnife.bind; onDestroy calls unbind on it, which nulls the four view
     * fields.
     */
    public Unbinder unbinder;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This is the "body" extra forwarded by onMessage; it is null when the extra is
            // absent, and TextUtils.isEmpty treats null like "", sending both to the main screen.
            String json = (String) msg.obj;
            Logger.debug("消息点击 launchApp json = "+json);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // getJSONObject throws JSONException when "body" is missing or is not an
                    // object, which lands in the catch below and opens the main screen.
                    JSONObject alarmObj = obj.getJSONObject("body");
                    if (alarmObj != null) {
                        // getString also throws when "custom" is absent, taking the same fallback
                        // as a parse failure.
                        String s = alarmObj.getString("custom");//包含警报ID
                        // If custom is present but empty, the main screen is opened instead.
                        if (!TextUtils.isEmpty(s)){
                            JSONObject data = new JSONObject(s);
                            // optLong yields 0 when the key is missing or not numeric, so a custom
                            // payload without an id still opens the alarm screen with "0". For
                            // custom = {"deviceAlarmId":1234}, the event carries "1234".
                            long alarmId = data.optLong("deviceAlarmId");
                            // This Handler is also created on the main thread, so the delayed
                            // runnable runs there 500 ms later, and navigation waits for that
                            // delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("deviceAlarmId", String.valueOf(alarmId));
                                    // Sticky, so the event stays stored and a subscriber that
                                    // registers after this post, such as a screen created after
                                    // startActivity, can still read the alarm id.
                                    EventBus.getDefault().postSticky(new IEvent(28, param));
                                    Intent intent = new Intent(MipushActivity.this, AlarmInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MipushActivity.this.startActivity(intent);
                                    MipushActivity.this.finish();
                                }
                            }, 500);
                        } else {
                            Intent intent = new Intent(MipushActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MipushActivity.this.startActivity(intent);
                            MipushActivity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON at any level falls back to the main screen, the same result
                    // as an empty payload.
                    e.printStackTrace();
                    Intent intent = new Intent(MipushActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MipushActivity.this.startActivity(intent);
                    MipushActivity.this.finish();
                }
            }else{
                Intent intent = new Intent(MipushActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MipushActivity.this.startActivity(intent);
                MipushActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        unbinder = ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because it dereferences the bound view fields, which are
        // still null before binding.
        adjustViewsForLocale();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The push SDK hands the tapped notification's message JSON in the "body" extra.
        messageHandler.sendMessage(messageHandler.obtainMessage(0, intent.getStringExtra("body")));
    }

    /**
     * 根据语言环境调整 视图样式
     */
    public final void adjustViewsForLocale() {
        String country = AgreementUtils.getLanguage();
        // In Chinese, the two letter-spaced TextViewSpace views replace the plain TextViews; in
        // other languages the visibility set by the layout is left as it is.
        if (AgreementUtils.isChinese()){
            chinaAppNameTv.setVisibility(View.VISIBLE);
            chinaAppTipsTv.setVisibility(View.VISIBLE);
            appNameTv.setVisibility(View.GONE);
            appTipsTv.setVisibility(View.GONE);
            chinaAppNameTv.setSpacing(3f);
            chinaAppTipsTv.setSpacing(10f);
            chinaAppNameTv.setText(getString(R.string.app_name));
            chinaAppTipsTv.setText(getString(R.string.loading));
        }
        // Separate from the Chinese check, so for these three language codes only appTipsTv
        // changes, whatever the other branch did.
        if ("mn".equals(country)
                || "es".equals(country)
                || "ru".equals(country)) {
            // The one-argument setTextSize uses scaled pixels, so this is 8sp.
            appTipsTv.setTextSize(8);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
