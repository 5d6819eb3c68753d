/*
 * Connects a WebView page and native code. The page calls pageCreated and response through the
 * JavaScript interface, and native code pushes language, theme color and data into the page.
 * pageCreated posts initPage to the main looper. initPage calls initSetting and then replays any
 * stored data through setData. Because setData stores the text before sending it, data set before
 * the page is ready is sent again once the page reports creation.
 */
package app.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ww.track.R;
import com.ww.track.utils.AgreementUtils;
import com.ww.tracknew.utils.ColorResolver;

import kotlin.Unit;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * js 调用java的时候的回调接口(JavaScriptInterface)
 */
public final class JsBridge {
    public Function1<? super String, Unit> callback;
    public String data;
    public final WebView webView;

    public JsBridge(WebView view) {
        this.webView = view;
        this.data = "";
    }

    public final void setCallback(Function1<? super String, Unit> result) {
        Objects.requireNonNull(result, "result");
        this.callback = result;
    }

    @JavascriptInterface
    public final void response(String name) {
        Function1<? super String, Unit> listener = this.callback;
        if (listener != null) {
            // Page messages are dropped until setCallback has been called.
            listener.invoke(name);
        }
    }

    public static final void ignoreScriptResult(String result) {
    }

    public static final void initPage(WebView webView, JsBridge bridge) {
        // The language is "zh-CN" for any language code starting with "zh", and "en" otherwise.
        webView.evaluateJavascript("javascript:initSetting('" + (AgreementUtils.INSTANCE.getLanguage().startsWith("zh") ? "zh-CN" : "en") + "' , '" + ColorResolver.INSTANCE.getString(R.string.web_theme_color) + "')", JsBridge::ignoreScriptResult);
        CharSequence data = bridge.data;
        if (!(data == null || data.length() == 0)) {
            bridge.setData(bridge.data);
        }
    }

    public final void setData(String data) {
        this.data = data;
        if (webView != null) {
            // 转义后作为 JS 单引号字符串字面量传入
            String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Null data is sent as the literal text null.
            webView.loadUrl("javascript:setData('" + escaped + "')");
        }
    }

    @JavascriptInterface
    public final void pageCreated() {
        if (webView != null) {
            new Handler(Looper.getMainLooper()).post(() -> initPage(webView, this));
        }
    }
}
