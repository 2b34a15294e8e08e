/*
 * Edits the user's nickname. The box starts with the nick kept in the preferences, and the button
 * sends the trimmed text as a PUT body. A 2xx answer, parsed into UserChangeInfo, leads to the
 * save, the toast, the bus event and the close, in that order.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.bean.user.UserChangeInfo;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

/**
 * 修改昵称: the new nickname is saved on the server, kept in the preferences and announced (9004).
 */
public class UserChangeNickActivity extends BaseActivity<UserChangeInfo> {
    private EditText mNick;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mNick = (EditText) findView(R.id.user_change_nick_edit_id);
        mNick.setText(SharedPreferencesUtil.getInstance().getUserNick());
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_change_nick_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改昵称";
    }

    @Override
    public void click(View view) {
        if (view.getId() == R.id.user_change_nick_click_id) {
            String nick = mNick.getText().toString().trim();
            // Trimming first means a nick made only of spaces is refused with a toast and no
            // request is sent.
            if (StringUtil.isEmptyString(nick)) {
                DebugUntil.createInstance().toastStr("请输入昵称");
                return;
            }
            UserChangeInfo info = new UserChangeInfo();
            info.setNick(nick);
            // Gson turns UserChangeInfo into the JSON body, and the same type is used to read the
            // answer.
            AppRequest<UserChangeInfo> req = new AppRequest<>(HttpUrls.User + "/ChangeNick", RequestMethod.PUT);
            req.setRequestBody(info);
            req.setTypeToke(new TypeToken<UserChangeInfo>() {});
            request(HttpUrls.Req_UserChangeNick, req, this, true, false);
            super.requestData();
        }
        super.click(view);
    }

    @Override
    public void onSucceed(int what, Response<UserChangeInfo> response) {
        super.onSucceed(what, response);
        if (response.responseCode() < 300) {
            // The saved nick is the one the server sends back, not the typed text; it is read only
            // when the status is under 300, because AppRequest leaves the result null otherwise.
            SharedPreferencesUtil.getInstance().setUserNick(response.get().getNick());
            DebugUntil.createInstance().toastStr("昵称更改成功");
            // Posted after the preferences are written, so any listener that reads them on this
            // event finds the new nick.
            EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGIN_SUCCESS));
            finish();
        }
    }
}
