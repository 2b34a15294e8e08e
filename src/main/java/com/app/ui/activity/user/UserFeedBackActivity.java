/*
 * Sends feedback by POST. The trimmed content is required and the contact is optional; both go as
 * a JSON map. A 2xx answer shows a thank-you toast and closes the screen. The request carries the
 * Token header only when a token is saved.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 意见反馈: what the user writes, with an optional way to reach them; no login needed.
 */
public class UserFeedBackActivity extends BaseActivity<String> {
    private EditText mContent;
    private EditText mContact;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mContent = (EditText) findView(R.id.user_feedback_content_id);
        mContact = (EditText) findView(R.id.user_feedback_contact_id);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_feedback_layout;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.user_feedback_click_id) {
            String content = mContent.getText().toString().trim();
            // Content made only of spaces trims to empty and is refused with a toast.
            if (StringUtil.isEmptyString(content)) {
                DebugUntil.createInstance().toastStr("请输入反馈内容");
                return;
            }
            HashMap<String, String> body = new HashMap<>();
            body.put("content", content);
            // The contact is always sent, as an empty string when left blank.
            body.put("contact", mContact.getText().toString().trim());
            AppRequest<String> req = new AppRequest<>(HttpUrls.Feedback, RequestMethod.POST);
            req.setRequestBody(body);
            // The answer is kept as plain text; only its status is used below.
            req.setTypeToke(new TypeToken<String>() {});
            request(HttpUrls.Req_FeedBack, req, this, true, false);
            super.requestData();
        }
        super.click(view);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        // Statuses under 300 count as success; for any other status the base handler has already
        // run and the screen stays open.
        if (response.responseCode() < 300) {
            DebugUntil.createInstance().toastStr("反馈成功，谢谢您的意见！");
            finish();
        }
    }
}
