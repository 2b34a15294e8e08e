/*
 * Adds a 3 dp horizontal progress bar as a child spanning the web view's top edge and updates it
 * from the chrome client's progress callbacks.
 */
package com.app.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Web view for web pages, with JavaScript on and a thin progress bar along its top while a page
 * loads.
 */
public class AppProgressWebView extends WebView {
    private final ProgressBar mProgressBar;

    public AppProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // The web view positions children by AbsoluteLayout params; x and y of 0 put the bar at
        // the top-left.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once progress reaches 100 and shown again for any lower value, so each
                // new load brings it back.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
