/*
 * Shows the user's avatar and nickname from stored preferences and lets the user change the
 * avatar, open the password and nickname screens, or log out. Changing the avatar is a chain:
 * choose or take a photo, crop it into a temp file, upload the file, then send the returned
 * address to the face-change endpoint. onSucceed saves the new value to preferences and posts a
 * login-success event. onResume reloads both values from preferences, so changes made on other
 * screens appear when the user returns here. finish deletes the app's file save folder.
 */
package com.app.ui.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserChangeInfo;
import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UserInfoSettingActivity extends BaseActivity<UserChangeInfo> {

    private ImageView mUserFace;
    private TextView mUserNick;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mUserFace = (ImageView) findView(R.id.user_center_face_id);
        mUserNick = (TextView) findView(R.id.user_info_nick_id);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_info_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "个人设置";
    }

    // 1001: picked from album, 1002: taken with camera, 1003: cropped
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick, capture or crop, or any other
        // non-OK result, also skips super.onActivityResult.
        if(resultCode == RESULT_OK) {
            if (AppConstant.SELECT_PHONE == requestCode) {
                // Both the album and camera branches start a crop that writes into the same
                // "userface" temp file at 360 by 360.
                PhotoUtil.onPhotoFromPick(UserInfoSettingActivity.this, AppConstant.ZOON_PHONE, PhotoUtil.getCameraTempFile("userface").toString(),data, 360, 360, 360);
            } else if (AppConstant.TAKE_PHONE == requestCode) {
                PhotoUtil.onPhotoFromCamera(UserInfoSettingActivity.this, AppConstant.ZOON_PHONE, PhotoUtil.getCameraTempFile("userface").toString(), 360, 360, 360);
            } else if (AppConstant.ZOON_PHONE == requestCode) {
                // The crop result is read back from that same temp file and uploaded.
                UploadFace(PhotoUtil.getCameraTempFile("userface"));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void click(View view) {
        switch (view.getId()){
            // The camera capture is pointed at the "userface" temp file, so the same file carries
            // the photo through capture, crop and upload.
            case R.id.user_center_tx_click_id:PhotoUtil.getPhoto(this, AppConstant.TAKE_PHONE, AppConstant.SELECT_PHONE, PhotoUtil.getCameraTempFile("userface"));break;
            case R.id.user_center_pwd_click_id:startMyActivity(UserChangePasswdActivity.class);break;
            case R.id.user_center_nc_click_id:startMyActivity(UserChangeNickActivity.class);break;
            case R.id.user_logout_click_id:logoutAlert();break;
        }
        super.click(view);
    }

    private void logoutAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出登录吗？");
        // The negative button carries the confirm label and does the logout; the positive button
        // carries cancel and only closes the dialog.
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored login first, then posts the logout event so other screens can
                // update, then closes this screen.
                SharedPreferencesUtil.getInstance().loginOut();
                EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGOUT));
                finish();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Uploads the cropped image as a multipart "file" part; its own listener handles the reply so
     * the file-list response never reaches the activity's onSucceed.
     */
    private void UploadFace(File file){
        AppRequest<List<String>> req = new AppRequest<>(HttpUrls.File, RequestMethod.POST);
        req.add("file",new FileBinary(file));
        req.setTypeToke(new TypeToken<List<String>>() {});
        request(HttpUrls.Req_UploadFile, req, new HttpListener<List<String>>() {
            @Override
            public void onSucceed(int what, Response<List<String>> response) {
                // Any status of 300 or above is passed to error() and ends the chain without
                // changing the face.
                if(response.responseCode() >= 300){error(response);return;}
                UserChangeInfo info = new UserChangeInfo();
                // The first entry of the returned list is taken as the image address; it is shown
                // right away, then saved on the account by the PUT in requestData.
                info.setFace(response.get().get(0));
                ThisAppApplication.downLoadImage(response.get().get(0),mUserFace);
                requestData(info);
            }

            @Override
            public void onFailed(int what, Response<List<String>> response) {
                error(response);
            }
        },true, false);
        super.requestData();
    }

    protected void requestData(UserChangeInfo info){
        AppRequest<UserChangeInfo> req = new AppRequest<>(HttpUrls.User+"/ChangeFace", RequestMethod.PUT);
        req.setRequestBody(info);
        req.setTypeToke(new TypeToken< UserChangeInfo>() {});
        request(HttpUrls.Req_UserChangeFace, req, this,true, false);
    }

    protected void requestDataChangeNick(UserChangeInfo info){
        AppRequest<UserChangeInfo> req = new AppRequest<>(HttpUrls.User+"/ChangeNick", RequestMethod.PUT);
        req.setRequestBody(info);
        req.setTypeToke(new TypeToken< UserChangeInfo>() {});
        request(HttpUrls.Req_UserChangeNick, req, this,true, false);
    }

    @Override
    public void onSucceed(int what, Response<UserChangeInfo> response) {
        // Error statuses go straight to the base handler, so nothing is saved and no event is
        // posted.
        if(response.responseCode() >= 300){super.onSucceed(what, response);return;}
        if(HttpUrls.Req_UserChangeFace == what){
            // Cancels requests tagged with the face-change id once the face update succeeds.
            CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_UserChangeFace);
            SharedPreferencesUtil.getInstance().setUserFace(response.get().getFace());
            DebugUntil.createInstance().toastStr("头像更改成功");
        }else{
            SharedPreferencesUtil.getInstance().setUserNick(response.get().getNick());
            DebugUntil.createInstance().toastStr("昵称更改成功");
        }
        // The same login-success event is posted for both changes so listeners reload the user's
        // details.
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGIN_SUCCESS));
        super.onSucceed(what, response);
    }

    /**
     * An empty stored face falls back to a default drawable and an empty nickname to a guest
     * label.
     */
    private void setUserFace(){
        String face = SharedPreferencesUtil.getInstance().getUserFace();
        String nick = SharedPreferencesUtil.getInstance().getUserNick();
        if(StringUtil.isEmptyString(face)){
            mUserFace.setBackgroundResource(R.drawable.skin_user_center_face);
        }else{
            ThisAppApplication.downLoadImage(face,mUserFace);
        }
        if(StringUtil.isEmptyString(nick)){
            mUserNick.setText("游客");
        }else {
            mUserNick.setText(nick);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a nickname changed on the nickname screen shows after
        // returning.
        setUserFace();
        super.onResume();
    }

    @Override
    public void finish() {
        // Clears the save folder before closing, which removes the "userface" files left from
        // capture and crop.
        FileUtils.clearFileWithPath(AppConstant.FILE_SAVEPATH);
        super.finish();
    }
}
