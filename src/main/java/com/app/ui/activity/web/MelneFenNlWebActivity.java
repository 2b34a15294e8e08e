/*
 * Shows a web page inside a WebView, taking its address from the "id" intent extra, with
 * JavaScript and zoom on and caching off. The screen title comes from the "title" extra when that
 * is non-empty; otherwise the first page title the chrome client reports is used. Taps on links
 * load in the same view, except tel: links, which go out as a view intent. The back key steps
 * through the page history before leaving the screen.
 */
package com.app.ui.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.activity.BaseActivity;
import com.app.utils.StringUtil;
import com.melnefen.basett.R;

public class MelneFenNlWebActivity extends BaseActivity<String>{
	private WebView mWebView;
	private String mTitle;
	/**
	 * Becomes true once a title has been set, either from the extra or from the first page title,
	 * so later page titles are ignored.
	 */
	private boolean isFirst;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		mWebView=(WebView)findView(R.id.nl_webview_id);
		String url=getIntent().getStringExtra("id");
		String title=getIntent().getStringExtra("title");
		if(!StringUtil.isEmptyString(title)){
			setMyTitle(title);
			isFirst=true;
		}

		mWebView=(WebView) findViewById(R.id.nl_webview_id);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Use the page title only when no title was passed in
		WebChromeClient webClient =new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Example: no title extra and the page reports "Home", so the title becomes "Home"
				// and isFirst flips to true; a later "Next" from navigation is then not shown.
				if(!isFirst){
					mTitle=title;
					setMyTitle(title);
					isFirst=!isFirst;
				}
				super.onReceivedTitle(view, title);
			}
		};
		
		mWebView.setWebChromeClient(webClient);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both branches return true, so the WebView never applies its default handling;
				// other URLs are loaded explicitly into this same view.
				if(url.startsWith("tel:")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		mWebView.loadUrl(url);
	}
	@Override
	protected int getActivitylayout() {
		return R.layout.webview_nl_layout;
	}
	@Override
	protected String getTitleText() {
		// Null until a page title is received, and stays null when the title came from the extra.
		return mTitle;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rb;
		// While history exists, back only steps back a page; otherwise the base activity handles
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			rb = true;
		} else {
			rb = super.onKeyDown(keyCode, event);
		}
		return rb;
	}
	@Override
	protected void onDestroy() {
		// Loading about:blank before destruction replaces the current page's content.
		mWebView.loadUrl("about:blank");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		 mWebView.reload();
		super.onPause();
	}
}
