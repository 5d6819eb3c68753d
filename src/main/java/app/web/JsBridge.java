package app.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ww.track.utils.AgreementUtils;
import com.ww.tracknew.utils.ColorResolver;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * js 调用java的时候的回调接口(JavaScriptInterface)
 */
public final class JsBridge {
    /**
     * Called from JavaScript through response(). While it is null, responses are dropped.
     */
    public Function1<? super String, Unit> callback;
    public String data;
    public final WebView webView;

    public JsBridge(WebView view) {
        this.webView = view;
        this.data = "";
    }

    public final void setCallback(Function1<? super String, Unit> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback = result;
    }

    /**
     * JavaScript interface methods run on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public final void response(String name) {
        Function1<? super String, Unit> listener = this.callback;
        if (listener != null) {
            listener.invoke(name);
        }
    }

    public static final void initPage$lambda$2$lambda$1(String result) {
    }

    public static final void pageCreated$lambda$3(WebView webView2, JsBridge jsBridge) {
        Intrinsics.checkNotNullParameter(webView2, "$this_apply");
        Intrinsics.checkNotNullParameter(jsBridge, "this$0");
        // A language starting with "zh" (for example "zh-TW") sends "zh-CN", and any other
        // language sends "en". The script result is ignored.
        webView2.evaluateJavascript("javascript:initSetting('" + (StringsKt.startsWith(AgreementUtils.INSTANCE.getLanguage(), "zh", false) ? "zh-CN" : "en") + "' , '" + ColorResolver.INSTANCE.getString(2131887067) + "')", result -> initPage$lambda$2$lambda$1(result));
        CharSequence name = jsBridge.data;
        // Replays data that was set before the page reported itself created.
        if (!(name == null || name.length() == 0)) {
            jsBridge.setData2(jsBridge.data);
        }
    }

    public final void setData2(String data2) {
        String name = data2;
        // Stored even without a WebView, so pageCreated can push it later.
        this.data = name;
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // 转义后作为 JS 单引号字符串字面量传入
            String escaped = name == null ? null : name.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // For example, a'b becomes setData('a\'b'). A null value is concatenated as
            // setData('null').
            webView2.loadUrl("javascript:setData('" + escaped + "')");
        }
    }

    @JavascriptInterface
    public final void pageCreated() {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            JsBridge jsBridge = this;
            // WebView calls must be made on the main thread, so the page setup is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(() -> pageCreated$lambda$3(webView2, jsBridge));
        }
    }
}
