/*
 * Hosts an AppProgressWebView that loads mUrl one time. initRequest sets isFirst before loading,
 * so later calls do nothing. Calls made before init has found the view also do nothing and leave
 * the flag unset. setUrl must be called before the first initRequest.
 */
package com.app.ui.fragment.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.fragment.BaseFragment;
import com.app.ui.view.webview.AppProgressWebView;
import com.melnefen.basett.R;

/**
 * A web page column, or the page of MelneFenProgressWebActivity: the url is loaded on the first
 * initRequest, and links open in place.
 */
public class JxNewsProgessWebFragment extends BaseFragment<String> {
    private AppProgressWebView mWebView;
    private String mUrl;

    public JxNewsProgessWebFragment() {
        noConstructor(R.layout.conven_main_layout);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void init() {
        mWebView = (AppProgressWebView) mView.findViewById(R.id.progredd_webview_id);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view, and returning true tells the WebView the
                // load is handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initRequest() {
        if (!isFirst && mWebView != null) {
            isFirst = true;
            mWebView.loadUrl(mUrl);
        }
    }
}
