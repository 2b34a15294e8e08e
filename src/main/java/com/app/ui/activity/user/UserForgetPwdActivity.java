/*
 * Handles password reset: a verification code is first requested for the typed phone number, then
 * the phone, code and new password are sent together to reset the account. click() routes both
 * buttons, and each button validates its own fields before calling sendRequestCode or requestData.
 * Both requests report back to this activity's onSucceed, which tells them apart by their request
 * id. A successful code request starts a 60-second countdown on the send button through
 * codeTimerCode, and a successful reset shows a toast and closes the screen.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.ThisAppApplication;
import com.app.bean.user.UserRegisterRequest;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

public class UserForgetPwdActivity extends BaseActivity<String> {

    private EditText mPhone;
    private EditText mCode;
    private EditText mPwd;
    private Button mSendCode;
    /**
     * Set to true once a countdown starts and back to false when it finishes; codeTimerCode reads
     * it before changing it.
     */
    private boolean isSendCode;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mPhone = (EditText) findView(R.id.user_register_tel_id);
        mCode = (EditText) findView(R.id.user_register_code_id);
        mPwd = (EditText) findView(R.id.user_register_pwd_id);
        mSendCode = (Button) findView(R.id.user_register_send_click_id);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_forget_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "忘记密码";
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            // Fields are checked in order phone, code, password, and the first empty one shows a
            // toast and returns, so super.click is skipped.
            case R.id.user_register_click_id:
                String tel = mPhone.getText().toString();
                String code = mCode.getText().toString();
                String pwd = mPwd.getText().toString();
                if(StringUtil.isEmptyString(tel)){
                    DebugUntil.createInstance().toastStr("请输入手机号");
                    return;
                }
                if(StringUtil.isEmptyString(code)){
                    DebugUntil.createInstance().toastStr("请输入验证码");
                    return;
                }
                if(StringUtil.isEmptyString(pwd)){
                    DebugUntil.createInstance().toastStr("请输入密码");
                    return;
                }
                UserRegisterRequest bean = new UserRegisterRequest();
                bean.setCode(code);
                bean.setMobile(tel);
                bean.setPassword(pwd);
                requestData(bean);
                break;
            // Only the phone number is needed to request a code; an empty number stops here
            // without a request.
            case R.id.user_register_send_click_id:
                String tel1 = mPhone.getText().toString();
                if(StringUtil.isEmptyString(tel1)){
                    DebugUntil.createInstance().toastStr("请输入手机号");
                    return;
                }
                sendRequestCode(tel1);
                break;
        }
        // Reached only when no validation return happened above, or when the view matches neither
        // case.
        super.click(view);
    }

    protected void requestData(UserRegisterRequest bean){
        // The reset is a PUT whose body is the request bean serialized to JSON with the
        // application's shared Gson instance.
        AppRequest<String> req = new AppRequest<>(HttpUrls.User+"/Reset", RequestMethod.PUT);
        req.setDefineRequestBodyForJson(ThisAppApplication.getGson().toJson(bean));
        req.setTypeToke(new TypeToken< String>() {});
        request(HttpUrls.Req_UserReset, req, this,true, false);
        super.requestData();
    }

    protected void sendRequestCode(String key){
        // The phone number is appended to the URL path as typed, so anything in it becomes part of
        // the path.
        AppRequest<String> req = new AppRequest<>(HttpUrls.User+"/ResetCode/"+key, RequestMethod.GET);
        req.setTypeToke(new TypeToken< String>() {});
        request(HttpUrls.Req_UserResetCode, req, this,true, false);
        super.requestData();
    }

    private CountDownTimer mTimer;
    private void codeTimerCode(){
        // On the first call isSendCode is still false, so the button is disabled for the countdown
        // and cannot request a second code.
        mSendCode.setEnabled(isSendCode);
        isSendCode = true;
        // Runs for 60 seconds with a tick every second; onDestroy cancels it through mTimer.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds left, for example 59000 ms remaining gives 59
                // before the suffix.
                mSendCode.setText((millisUntilFinished / 1000) + "s重发");
            }

            public void onFinish() {
                // Re-enables the button and clears the flag, so the next successful code request
                // disables it again.
                mSendCode.setEnabled(true);
                isSendCode = false;
                mSendCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further tick and finish callbacks from updating the button after the
        // activity is gone.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        // Only a code response below status 300 starts the countdown; a failed code response falls
        // to the else branch and fails its status check, so nothing more happens.
        if(what == HttpUrls.Req_UserResetCode && response.responseCode() < 300 ) {
            codeTimerCode();
        }else {
            // Any other successful response here is the reset, which shows a toast and closes the
            // screen.
            if(response.responseCode() < 300) {
                DebugUntil.createInstance().toastStr("密码修改成功，去登录吧！");
                finish();
            }
        }
    }
}
