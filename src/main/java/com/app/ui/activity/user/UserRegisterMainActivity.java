/*
 * Collects phone, verification code, password and nickname for a phone sign-up and sends them to
 * the server. The send-code button fires a GET that asks for a code for the typed number, and when
 * that succeeds a 60-second countdown relabels the button. The register button checks all four
 * fields, then posts them as JSON. Each request carries its own HttpUrls constant, so the shared
 * onSucceed can tell the code reply from the sign-up reply. After a successful sign-up the phone
 * is saved, the password is posted on the EventBus, and the avatar step opens while this screen
 * closes.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserInfoBean;
import com.app.bean.user.UserRegisterRequest;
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
 * 手机注册
 */

public class UserRegisterMainActivity extends BaseActivity<UserInfoBean> {
    private EditText mPhone;//电话
    private EditText mCode;//验证码
    private EditText mPwd;//密码
    private EditText mNick;//昵称
    private Button mSendCode;//发送验证码

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mPhone= (EditText) findView(R.id.user_register_tel_id);
        mCode= (EditText) findView(R.id.user_register_code_id);
        mPwd= (EditText) findView(R.id.user_register_pwd_id);
        mNick= (EditText) findView(R.id.user_register_nick_id);
        mSendCode= (Button) findView(R.id.user_register_send_click_id);
        TextView txt= (TextView) findView(R.id.register_xy_click_id);
        // The agreement link wraps the app name from resources in book-title brackets, so it
        // follows the app_name string.
        txt.setText("《"+getResources().getString(R.string.app_name)+"用户协议》");
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_register_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "手机注册";
    }

    @Override
    public void click(View view) {
        // Each failed check shows a toast and returns before super.click, so the base class never
        // sees that tap. Fields are checked in screen order and only the first empty one is
        // reported.
        if(view.getId()==R.id.user_register_click_id){//注册
            String tel=mPhone.getText().toString();
            String code=mCode.getText().toString();
            String pwd=mPwd.getText().toString();
            String nick=mNick.getText().toString();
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
            if(StringUtil.isEmptyString(nick)){
                DebugUntil.createInstance().toastStr("请输入昵称");
                return;
            }
            UserRegisterRequest bean=new UserRegisterRequest();
            bean.setCode(code);
            bean.setMobile(tel);
            bean.setPassword(pwd);
            bean.setNick(nick);

            requestData(bean);
        }else if(view.getId()==R.id.user_register_send_click_id){//发送验证码
            String phone=mPhone.getText().toString();
            if(StringUtil.isEmptyString(phone)){
                DebugUntil.createInstance().toastStr("请输入手机号");
                return;
            }
            sendRequestCode(phone);
        }else if (view.getId()==R.id.register_xy_click_id){//注册协议
            Intent xy=new Intent();
            xy.putExtra("type",1);
            startMyActivity(xy,UserAbortUsActivity.class);
        }
        super.click(view);
    }
    protected void requestData(UserRegisterRequest bean) {
        // The body is the Gson JSON of the request bean rather than form fields, and the TypeToken
        // lets the reply be parsed as UserInfoBean.
        AppRequest<UserInfoBean> request = new AppRequest<>(HttpUrls.User, RequestMethod.POST);
        request.setDefineRequestBodyForJson(ThisAppApplication.getGson().toJson(bean));
        request.setTypeToke(new TypeToken<UserInfoBean>() {});
        // Req_UserRegister is the what value handed back to onSucceed, where any successful reply
        // not tagged with the send-code constant is treated as this sign-up.
        request(HttpUrls.Req_UserRegister, request,this, true, false);
        super.requestData();
    }

    /**
     * 发送验证码
     */
    protected void sendRequestCode(String phone) {
        // The phone is appended as the last path segment, so a number 123 gives a URL ending in
        // /RegisterCode/123. The reply uses the same UserInfoBean type as this activity's
        // listener, so it also lands in onSucceed.
        AppRequest<UserInfoBean> request = new AppRequest<>(HttpUrls.User+"/RegisterCode/"+phone, RequestMethod.GET);
        request.setTypeToke(new TypeToken<UserInfoBean>() {});
        request(HttpUrls.Req_UserRegisterSendCode, request,this, true, false);
        super.requestData();
    }

    //倒计时
    private boolean isSendCode;
    private CountDownTimer timer;
    /**
     * Called only after a successful send-code reply. The button's enabled state is taken from
     * isSendCode before the flag is set true, and onFinish re-enables the button and clears the
     * flag.
     */
    private void codeTimerCode(){
        mSendCode.setEnabled(isSendCode);
        isSendCode=true;
        // 60000 ms in total with a tick every 1000 ms. onTick uses integer division, so 59500 ms
        // left shows as 59s重发.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendCode.setText(millisUntilFinished/1000+"s重发");
            }

            @Override
            public void onFinish() {
                mSendCode.setEnabled(true);
                isSendCode=false;
                mSendCode.setText("获取验证码");
            }
        };
        timer.start();
    }



    @Override
    public void onSucceed(int what, Response<UserInfoBean> response) {
        super.onSucceed(what, response);
        // A code of 300 or more skips both branches, so only the base class handles it.
        if(what==HttpUrls.Req_UserRegisterSendCode&&response.responseCode()<300){//发送验证码
            codeTimerCode();
        }else if(response.responseCode()<300){//注册成功
            // Phone and password are read from the fields now, not from the sent bean, so edits
            // made while the request was in flight are what get saved and posted.
            SharedPreferencesUtil.getInstance().setUserName(mPhone.getText().toString());
            // The password rides as the event object for any EventBus subscriber to
            // EVENT_REGISTER_SUCCESS.
            EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_REGISTER_SUCCESS).setObj(mPwd.getText().toString()));
            startMyActivity(UserRegisterUploadFaceActivity.class);//第二步：头像和昵称
            // Closing here keeps the sign-up form out of the back stack behind the avatar step.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching mSendCode after the screen is
        // gone. timer stays null if no code was ever sent.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
