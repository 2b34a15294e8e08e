/*
 * Shows a fixed page in a WebView, loading its night variant when SkinManager says to change skin,
 * and opens every link tapped inside it in a separate web activity. An EventBus event of type
 * EVENT_CONVE_CHANGE reloads the page. The view stays hidden from init until initRequest makes it
 * visible.
 */
package com.app.ui.fragment.tabfragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.theme.SkinManager;
import com.app.ui.activity.web.MelneFenProgressWebActivity;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.view.webview.AppProgressWebView;
import com.app.utils.AppConstant;
import com.melnefen.basett.R;

import de.greenrobot.event.EventBus;

public class MainConvFragment extends BaseFragment<String> {

	private AppProgressWebView mWebView;

	public MainConvFragment() {
		super.noConstructor(R.layout.conven_main_layout);
	}

	@Override
	protected void init() {
		mWebView = (AppProgressWebView) mView.findViewById(R.id.progredd_webview_id);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent in=new Intent();
				in.putExtra("id", url);
				startMyActivity(in, MelneFenProgressWebActivity.class);
				// Returning true keeps this WebView on its page; the tapped URL travels to the new
				// activity as the "id" extra.
				return true;
			}
		});
		EventBus.getDefault().register(this);
		changeNight();
		mWebView.setVisibility(View.GONE);
	}

	/**
	 * Receives events only between the register call in init and the unregister call in onDestroy.
	 */
	public void onEventMainThread(AppConstant event) {
		if (event.type == AppConstant.EVENT_CONVE_CHANGE) {
			isFirst=true;
			changeNight();
		}
	}

	private void changeNight() {
		boolean isSkin = SkinManager.getInstance().needChangeSkin();
		mWebView.loadUrl("about:blank");
		if (isSkin)
			mWebView.loadUrl("http://news.example/bm.html#night");
		else
			mWebView.loadUrl("http://news.example/bm.html");
	}

	@Override
	public void initRequest() {
		mWebView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
