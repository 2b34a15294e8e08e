/*
 * Changes the password. The three boxes are checked in turn, then the old and new passwords go to
 * the server by PUT as a JSON map. A 2xx answer updates the remembered password if one is kept,
 * shows a toast and closes the screen.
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
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 修改密码: the old password, and the new one typed twice.
 */
public class UserChangePasswdActivity extends BaseActivity<String> {
    private EditText mOld;
    private EditText mNew;
    private EditText mAgain;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mOld = (EditText) findView(R.id.user_change_pwd_old_id);
        mNew = (EditText) findView(R.id.user_change_pwd_new_id);
        mAgain = (EditText) findView(R.id.user_change_pwd_again_id);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_change_pwd_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.user_change_pwd_click_id) {
            // Unlike the nickname, passwords are not trimmed, so spaces count as characters.
            String old = mOld.getText().toString();
            String pwd = mNew.getText().toString();
            if (StringUtil.isEmptyString(old)) {
                DebugUntil.createInstance().toastStr("请输入原密码");
                return;
            }
            if (StringUtil.isEmptyString(pwd)) {
                DebugUntil.createInstance().toastStr("请输入新密码");
                return;
            }
            // The repeat is compared exactly as typed; for example "abc" and "abc " differ, and
            // the change stops.
            if (!pwd.equals(mAgain.getText().toString())) {
                DebugUntil.createInstance().toastStr("两次输入的密码不一致");
                return;
            }
            // Only two keys are sent, oldPassword and password; the repeated entry stays on the
            // device.
            HashMap<String, String> body = new HashMap<>();
            body.put("oldPassword", old);
            body.put("password", pwd);
            AppRequest<String> req = new AppRequest<>(HttpUrls.User + "/ChangePwd", RequestMethod.PUT);
            req.setRequestBody(body);
            // The String TypeToken keeps whatever the server answers as plain text.
            req.setTypeToke(new TypeToken<String>() {});
            request(HttpUrls.Req_UserChangePwd, req, this, true, false);
            super.requestData();
        }
        super.click(view);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The base handler runs first; the rest runs only for a status under 300.
        super.onSucceed(what, response);
        if (response.responseCode() < 300) {
            // A remembered password is the one the login screen fills in, so it follows the change.
            if (SharedPreferencesUtil.getInstance().getSavePasswd()) {
                // Read from the box again, which still holds the value that was sent unless it was
                // edited while the request ran.
                SharedPreferencesUtil.getInstance().setPasswd(mNew.getText().toString());
            }
            DebugUntil.createInstance().toastStr("密码修改成功");
            finish();
        }
    }
}
