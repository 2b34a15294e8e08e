package com.app.ui.view.webview;

/**
 * Load progress of a MyAppWebView page.
 */
public interface WebViewLoadStatus {
    void pageOnStart();

    void pageOnFinish();

    /**
     * pro runs from 0 to 100, as WebChromeClient reports it.
     */
    void pageOnLoadProgress(int pro);
}
