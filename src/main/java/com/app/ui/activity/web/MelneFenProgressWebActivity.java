/*
 * Hosts one JxNewsProgessWebFragment in the progress_webview_fg_id container, hands it the URL
 * from the "id" extra, and asks it to start its request half a second after the transaction is
 * committed. The title text is empty.
 */
package com.app.ui.activity.web;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.main.JxNewsProgessWebFragment;
import com.melnefen.basett.R;

public class MelneFenProgressWebActivity extends BaseActivity<String>{

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		initFragment();
	}
	private void initFragment(){
		FragmentTransaction ftt =getSupportFragmentManager().beginTransaction();
		final JxNewsProgessWebFragment webview=new JxNewsProgessWebFragment();
		webview.setUrl(getIntent().getStringExtra("id"));
		// A page restored with the screen is replaced, so only this one shows.
		ftt.replace(R.id.progress_webview_fg_id, webview);
		// Lets the commit go ahead even after the activity's state has been saved, accepting that
		// the transaction can be lost on restore.
		ftt.commitAllowingStateLoss();
		// Start loading once the fragment has been attached
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				webview.initRequest();
			}
		}, 500);
	}
	@Override
	protected int getActivitylayout() {
		return R.layout.progress_webview_layout;
	}

	@Override
	protected String getTitleText() {
		// No title text is shown on this screen.
		return "";
	}



}
