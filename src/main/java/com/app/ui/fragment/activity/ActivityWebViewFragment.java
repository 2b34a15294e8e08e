package com.app.ui.fragment.activity;

import android.view.View;

import com.app.ui.fragment.ActivityBaseFragment;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.melnefen.basett.R;

/**
 * One web tab of an activity's detail: shows the HTML given through setData, kept until the web
 * view exists; the web view is what scrolls under the ScrollableLayout header.
 */
public class ActivityWebViewFragment extends ActivityBaseFragment<String> {
    private MyAppWebView mWebView;
    private String mHtml;

    public ActivityWebViewFragment() {
        noConstructor(R.layout.activity_webview_fragment_layout);
    }

    @Override
    protected void init() {
        mWebView = (MyAppWebView) mView.findViewById(R.id.app_include_webview_id);
        // This shows HTML that setData received before the view existed.
        show();
    }

    public void setData(String html) {
        mHtml = html;
        // Before init the HTML is only kept, and show waits for the web view.
        show();
    }

    private void show() {
        if (mWebView != null && mHtml != null) {
            // getStringToImg runs first, then webViewImgAuto works on its result.
            mWebView.loadTextToHtml(AppConfig.webViewImgAuto(AppConfig.getStringToImg(mHtml)));
        }
    }

    @Override
    public View getScrollableView() {
        // This is null until init has run.
        return mWebView;
    }
}
