package com.app.ui.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.theme.SkinManager;
import com.melnefen.basett.R;

/**
 * Web view for the HTML bodies of articles, with JavaScript on and a transparent background; it
 * reports the page start, progress and finish to its WebViewLoadStatus.
 */
public class MyAppWebView extends WebView {
    private WebViewLoadStatus mStatus;

    public MyAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        // Transparent, so the background of the containing view shows through.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The listener is optional and may be set after construction, so each callback
                // checks for null.
                if (mStatus != null) mStatus.pageOnStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mStatus != null) mStatus.pageOnFinish();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mStatus != null) mStatus.pageOnLoadProgress(newProgress);
            }
        });
    }

    public void setWebViewLoadStatus(WebViewLoadStatus status) {
        mStatus = status;
    }

    /** true: network images are not loaded. */
    public void setIsBlockImg(boolean block) {
        getSettings().setBlockNetworkImage(block);
    }

    /** Shows an HTML fragment; in the night skin its text takes the night text colour. */
    public void loadTextToHtml(String html) {
        String style = "";
        if (SkinManager.getInstance().needChangeSkin()) {
            // Dropping the alpha leaves the six hex digits a CSS colour takes. For example,
            // 0xFF333333 becomes #333333.
            int color = getResources().getColor(R.color.skin_day_column_list_txt_color_night) & 0xFFFFFF;
            style = String.format("<style>body{color:#%06X}</style>", color);
        }
        // The style is placed before the fragment, so it applies to all of the fragment's text.
        // loadDataWithBaseURL takes the markup as is, so the '#' in the colour needs no escaping.
        loadDataWithBaseURL(null, style + html, "text/html", "utf-8", null);
    }
}
