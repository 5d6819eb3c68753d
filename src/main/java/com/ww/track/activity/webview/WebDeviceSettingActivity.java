/*
 * Reads the two extras once in initView and turns on JavaScript and DOM storage. It loads the page
 * only when a url was passed, so a missing url leaves a blank page under the title bar.
 */
package com.ww.track.activity.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.widget.ToolbarController;

/**
 * A device's settings page, a web page of the server: opened with the device's "imei" and the
 * page's full "url"; links stay inside it, and back goes back in the page before leaving.
 */
public class WebDeviceSettingActivity extends BaseActivity {

    public String imei;
    public String url;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_device_setting;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        imei = getIntent().getStringExtra("imei");
        url = getIntent().getStringExtra("url");
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.web_toolbar));
        toolbar.setTitle(getString(R.string.device_setting_title));
        toolbar.showLeftIcon(true);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes the WebView open followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back in the WebView history; only at its first page does
        // the screen close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the page and its scripts stop with the screen.
            webView.destroy();
        }
        super.onDestroy();
    }
}
