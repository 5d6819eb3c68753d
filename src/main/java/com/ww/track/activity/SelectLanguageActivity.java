/*
 * Reads the current language and host when the screen is built. On save it writes both language
 * and country to AppConfig, applies a typed host only in server mode, and then either hands
 * RESULT_CHANGED back to a caller that started it for a result or restarts the app at
 * SplashActivity in a cleared task.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.LanguageUtils;

import api.ApiConstants;
import common.AppConfig;

/**
 * Chooses the app's language and, when opened with isSelectIp (from the login screen), the server.
 * Saving from the login screen returns result 1001 so it is recreated; from elsewhere the app
 * starts again in the new language.
 */
public class SelectLanguageActivity extends BaseActivity {

    public static final int RESULT_CHANGED = 1001;

    public RadioGroup languageGroup;
    public EditText serverEdit;
    public boolean isSelectIp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        isSelectIp = getIntent().getBooleanExtra("isSelectIp", false);
        languageGroup = findViewById(R.id.rg_language);
        serverEdit = findViewById(R.id.et_server);
        // Any language other than "zh" preselects English, so saving without a change writes "en"
        // and "US" for it.
        languageGroup.check("zh".equals(LanguageUtils.getLanguage()) ? R.id.rb_zh : R.id.rb_en);
        findViewById(R.id.server_layout).setVisibility(isSelectIp ? View.VISIBLE : View.GONE);
        // Filled even when the server field is hidden; save ignores it unless isSelectIp is set.
        serverEdit.setText(ApiConstants.BASE_HOST);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    public void save() {
        boolean zh = languageGroup.getCheckedRadioButtonId() == R.id.rb_zh;
        AppConfig.getInstance().put("language", zh ? "zh" : "en");
        AppConfig.getInstance().put("country", zh ? "CN" : "US");
        String host = serverEdit.getText().toString().trim();
        // A blank or all-space field keeps the current host, since trim leaves it empty.
        if (isSelectIp && !TextUtils.isEmpty(host)) {
            ApiConstants.setHost(host);
        }
        // getCallingActivity is non-null only when this screen was started for a result; a plain
        // start takes the restart path.
        if (getCallingActivity() != null) {
            setResult(RESULT_CHANGED);
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            // Clearing the task drops every screen built in the old language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
