/*
 * Shows an agreement or protocol web page inside this activity's WebView under a toolbar with a
 * back icon. initView reads optional "url" and "title" extras, turns off the WebView cache and
 * enables JavaScript, then calls one of two loaders. loadWebPage opens the passed url with a
 * dark-mode flag appended, and loadDefaultWebPage builds a Chinese or English default page URL
 * from a format string. Both loaders install a WebViewClient that opens followed links in the same
 * WebView.
 */
package com.ww.track.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import util.ImmersiveBarUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.LanguageUtils;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;

import app.widget.ToolbarController;

/**
 * 描述：服务协议
 */
public class PrivacyProtocolActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.wv_xy)
    public WebView mWv_xy;

    public String url;
    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView() {
        // The extras are optional; without them url stays null, and the empty check below sends
        // the activity to the default page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_active));
        ToolbarController mToolbarController = new ToolbarController(this, mToolbar);
        mToolbarController.showLeftIcon(true);
        // This default title stays only for the default page; when a url is passed it is replaced
        // by the "title" extra.
        mToolbarController.setTitle(getResString(R.string.privacy_protocol));

        //打开webview的js功能
        WebSettings webSettings = mWv_xy.getSettings();
        // With LOAD_NO_CACHE the page is fetched from the network each time rather than served
        // from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptEnabled(true);

        // TextUtils.isEmpty treats null and "" alike, so a missing or empty "url" extra both lead
        // to the default page.
        if (TextUtils.isEmpty(url)) {
            loadDefaultWebPage();
        } else {
            mToolbarController.setTitle(title);
            loadWebPage();
        }
    }

    public final void loadWebPage() {
        try {
            // This modifies the url field itself, adding an isBlack query value of "1" in dark
            // mode or "0" otherwise, e.g. "…?id=5" becomes "…?id=5&isBlack=1".
            url = url + "&isBlack=";
            if (isDarkMode()) {
                url = url + "1";
            } else {
                url = url + "0";
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "loadWebPage: " + url);
        mWv_xy.loadUrl(url);
        // Returning true after view.loadUrl keeps navigation in this WebView, so tapped links do
        // not open an outside browser.
        mWv_xy.setWebViewClient(new WebViewClient() {
            //在跳转连接里尽量使用自己的webView 别用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public final void loadDefaultWebPage() {
        String language = "";
        // The Chinese or English page is chosen by AgreementUtils.isChinese, not by the system
        // language passed as appName below.
        if (AgreementUtils.isChinese()) {
            language = "https://www.privacy.example/privacy/ysq/html/syqch_zh.html?name=%s&isBlack=%s&appName=%s";
        } else {
            language = "https://www.privacy.example/privacy/ysq/html/syqch_en.html?name=%s&isBlack=%s&appName=%s";
        }
        if (isDarkMode()){
            // The three %s slots are filled in order: name, the isBlack flag ("1" here for dark
            // mode) and the system language code from LanguageUtils.
            language = String.format(language, "Example Co./Example Holdings", "1", LanguageUtils.getSystemLanguage().getLanguage());
        } else {
            language = String.format(language, "Example Co./Example Holdings", "0", LanguageUtils.getSystemLanguage().getLanguage());
        }
        mWv_xy.loadUrl(language);
        Log.e("TAG", "loadWebPage: " + language);
        mWv_xy.setWebViewClient(new WebViewClient() {
            //在跳转连接里尽量使用自己的webView 别用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

}
