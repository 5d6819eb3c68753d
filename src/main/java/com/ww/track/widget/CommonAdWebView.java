package com.ww.track.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The web view of the ad and notice dialogs: pages open inside it (not in a browser), with
 * JavaScript on, and a given progress bar follows the loading and hides when the page is done.
 */
public class CommonAdWebView extends WebView {

    private ProgressBar progressBar;

    public CommonAdWebView(Context context) {
        super(context);
        init();
    }

    public CommonAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonAdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /** The bar that shows the loading progress; null detaches it. */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }
}
