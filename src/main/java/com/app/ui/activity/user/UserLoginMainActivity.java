/*
 * Logs the user in with a phone number and password, or through a third-party platform via
 * ShareSDK. Both paths post to the server and share the request id Req_UserLogin, so onSucceed
 * handles either reply the same way: it stores the token, username, login flag and, when the save
 * box is checked, the password, then posts a login-success event and closes. The activity also
 * listens on EventBus for a register-success event and logs in automatically with the password
 * carried by that event. The save-password box writes its state to preferences as soon as it
 * changes.
 */
package com.app.ui.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.app.bean.user.UserInfoBean;
import com.app.bean.user.UserLoginRequest;
import com.app.bean.user.UserOtherLoginBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.BuildConfig;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UserLoginMainActivity extends BaseActivity<UserInfoBean> implements CompoundButton.OnCheckedChangeListener,PlatformActionListener {

    private EditText mUname;
    private EditText mPwd;

    private CheckBox mCheckBox;

    private ProgressDialog mProgressDialog;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Registered at creation so a register-success event posted from the registration screen
        // reaches this activity while it is still open.
        EventBus.getDefault().register(this);
        mCheckBox = (CheckBox) findView(R.id.user_login_pwd_right_id);
        mUname = (EditText) findView(R.id.user_login_name_id);
        mPwd = (EditText) findView(R.id.user_login_pwd_id);
        openOtherLogin();
        initPasswd();
    }

    /**
     * The stored password is filled in only when saving is on, while the username is always
     * restored.
     */
    private void initPasswd(){
        if(SharedPreferencesUtil.getInstance().getSavePasswd()){
            mCheckBox.setChecked(true);
            mPwd.setText(SharedPreferencesUtil.getInstance().getPasswd());
        }
        mUname.setText(SharedPreferencesUtil.getInstance().getUserName());
        // The listener is attached after the restoring setChecked call, so restoring the box does
        // not write the preference again.
        mCheckBox.setOnCheckedChangeListener(this);
    }

    private void openOtherLogin(){
        View parent = findView(R.id.user_other_login_root_id);
        // The third-party login panel is made visible for one build flavor only and otherwise
        // keeps whatever visibility the layout gives it.
        if(BuildConfig.FLAVOR.equals("WZJX")){
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_login_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "登录"+(getResources().getString(R.string.app_name));
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            case R.id.user_login_forget_click_id:startMyActivity(UserForgetPwdActivity.class);break;
            case R.id.user_login_register_click_id:startMyActivity(UserRegisterMainActivity.class);break;
            // Phone is checked before password; the first empty field shows a toast and returns
            // before super.click.
            case R.id.user_login_click_id:
                String uanme = mUname.getText().toString();
                String pwd = mPwd.getText().toString();
                if(StringUtil.isEmptyString(uanme)){
                    DebugUntil.createInstance().toastStr("请输入手机号");
                    return;
                }
                if(StringUtil.isEmptyString(pwd)){
                    DebugUntil.createInstance().toastStr("请输入密码");
                    return;
                }
                requestData(uanme,pwd);
                break;
            case R.id.user_login_other_qq_click_id:
                showAuth("QQ");
                break;
            case R.id.user_login_other_wx_click_id:
                showAuth("Wechat");
                break;
            case R.id.user_login_other_sina_click_id:
                showAuth("SinaWeibo");
                break;
        }
        super.click(view);
    }

    protected void requestData(String uname,String pwd){
        UserLoginRequest login = new UserLoginRequest();
        login.setMobile(uname);
        login.setPassword(pwd);
        // The phone number goes into the mobile field of the login body and is sent with POST.
        AppRequest<UserInfoBean> req = new AppRequest<>(HttpUrls.User+"/Login", RequestMethod.POST);
        req.setRequestBody(login);
        req.setTypeToke(new TypeToken< UserInfoBean>() {});
        request(HttpUrls.Req_UserLogin, req, this);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, Response<UserInfoBean> response) {
        // Dismissed first because third-party login shows a progress dialog that stays open until
        // the server replies.
        dissmissProgressDialog();
        if(response.responseCode() < 300) {
            // Only a status below 300 stores login state; the username saved is whatever the name
            // field currently holds.
            SharedPreferencesUtil.getInstance().setToken(response.get().getToken());
            SharedPreferencesUtil.getInstance().setUserName(mUname.getText().toString());
            // The password is stored only while the save box is checked, so unchecking it stops
            // later logins from updating the stored value.
            if(SharedPreferencesUtil.getInstance().getSavePasswd()) {
                SharedPreferencesUtil.getInstance().setPasswd(mPwd.getText().toString());
            }
            SharedPreferencesUtil.getInstance().setIsLogin(true);
            EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGIN_SUCCESS));
            finish();
        }
        super.onSucceed(what, response);
    }

    public void onEventMainThread(AppConstant appConstant){
        if(appConstant.type == AppConstant.EVENT_REGISTER_SUCCESS) {
            // The event object is expected to be a String password; the username is read back from
            // preferences, not from the event.
            String pwd = (String) appConstant.getObj();
            mUname.setText(SharedPreferencesUtil.getInstance().getUserName());
            mPwd.setText(pwd);
            // Starts the login right away, so a completed registration leads straight into a
            // logged-in state.
            requestData(SharedPreferencesUtil.getInstance().getUserName(),pwd);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtil.getInstance().setSavePasswd(isChecked);
    }

    @Override
    public void finish() {
        // Unregistered in finish so no login is triggered while the activity is closing.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Guards with isRegistered because finish may already have unregistered this activity;
        // this covers a destroy that did not come through finish.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 新建 Platform 对象
    private void showAuth(String name) {
        showProgressDialog();
        // The progress dialog is shown first; onCancel, onError or the server reply from onSucceed
        // dismisses it.
        Platform plat = ShareSDK.getPlatform(name);
        //再次调取三方登录前先移除用户信息
        if (plat.isAuthValid()) {
            // Dropping an existing authorization forces the platform to authorize again and return
            // fresh user data.
            plat.removeAccount(true);
        }
        //移除授权或使用SSO授权登录或绑定之后，回调PlatformActionListener.onComplete获得用户信息
        plat.setPlatformActionListener(this);
        // Requests the platform's own user info, which ends in onComplete, onError or onCancel on
        // this activity.
        plat.showUser(null);
    }

    //授权。获取用户信息回调
    @Override
    public void onCancel(Platform platform, int i) {
        dissmissProgressDialog();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //解析返回信息
        if (platform != null) {
            // Nothing is sent to the server when the platform or its data store is null.
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            if (platDB != null) {
                String token = platDB.getToken();
                String uid = platDB.getUserId();
                UserOtherLoginBean bean = new UserOtherLoginBean();
                String type = platDB.getPlatformNname();
                // The three platform names map to types 0, 1 and 2; any other name leaves the type
                // unset.
                if(type.equals("QQ")){
                    bean.setType(0);
                }else if(type.equals("Wechat")){
                    bean.setType(1);
                }else if(type.equals("SinaWeibo")){
                    bean.setType(2);
                }
                // The expiry time is converted from milliseconds to seconds, for example 7200000
                // ms becomes 7200.
                bean.setExpires((int) (platDB.getExpiresTime() / 1000));
                bean.setOpenID(uid);
                bean.setToken(token);
                uploadOther(bean);
            }
            // The local authorization is removed once its data has been read, whether or not a
            // request was sent.
            platform.removeAccount(true);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dissmissProgressDialog();
    }

    private void uploadOther(UserOtherLoginBean bean){
        AppRequest<UserInfoBean> req = new AppRequest<>(HttpUrls.User+"/Login/OAuth", RequestMethod.POST);
        req.setTypeToke(new TypeToken< UserInfoBean>() {});
        req.setRequestBody(bean);
        // Reuses Req_UserLogin so the reply goes through the same onSucceed as the password login.
        request(HttpUrls.Req_UserLogin, req, this);
    }

    private void showProgressDialog() {
        // The dialog is created once and reused; it can be cancelled with back but not by touching
        // outside it.
        if (mProgressDialog == null && mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在调用第三方登录，请稍后...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dissmissProgressDialog() {
        // Safe to call before any dialog exists, which happens on a password login that never
        // created one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
