package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of a screen showing an HTML body in webView, which the subclass finds before calling
 * super.onActivityCreate; pageOnFinish is called once the page has loaded.
 */
public abstract class WebViewBaseActivity<T> extends BaseActivity<T> {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // webView must already be assigned by the subclass, or this throws a NullPointerException.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageOnFinish();
            }
        });
    }

    protected void loadTextHtml(String html) {
        // With a null base URL the page loads as about:blank, so relative links in html do not
        // resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void pageOnFinish() {
    }
}
