/*
 * Shows the version line and fetches one help text chosen by the "type" extra, which picks both
 * the title and the URL; a missing extra counts as 0, the about page.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

/**
 * 关于我们, or with "type" 1 the user agreement: the text comes from HttpUrls.Helps by type.
 */
public class UserAbortUsActivity extends BaseActivity<String> {
    private TextView mContent;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mContent = (TextView) findView(R.id.user_about_content_id);
        TextView version = (TextView) findView(R.id.user_about_version_id);
        // Reads as the app name, then " V", then the version name from AppConfig.
        version.setText(getString(R.string.app_name) + " V" + AppConfig.getVersionName());
        requestData();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_about_layout;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getIntExtra("type", 0) == 1 ? "用户协议" : "关于我们";
    }

    @Override
    protected void requestData() {
        // The type goes into the path, so type 1 asks for HttpUrls.Helps + "/1"; the String
        // TypeToken makes AppRequest hand back the answer's text unparsed.
        AppRequest<String> req = new AppRequest<>(HttpUrls.Helps + "/" + getIntent().getIntExtra("type", 0));
        req.setTypeToke(new TypeToken<String>() {});
        request(HttpUrls.Req_AbortUs, req, this, true, false);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // AppRequest leaves the result null for non-2xx answers, so only a status under 300 sets
        // the text.
        if (response.responseCode() < 300) {
            mContent.setText(response.get());
        }
        super.onSucceed(what, response);
    }
}
