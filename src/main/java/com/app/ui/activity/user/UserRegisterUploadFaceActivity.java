/*
 * This second sign-up step lets the user pick or shoot an avatar, enter a nickname, and save both
 * to the profile. A gallery or camera result is cropped to 360 into the shared userface temp file,
 * and the crop result shows that file in place of the empty placeholder. Completing first uploads
 * the file as a multipart POST, then sends the returned address and the nickname as a PUT. The
 * login event is posted and the screen closed only after that PUT succeeds. Skip and completion
 * both go through finish, which clears the app's file save path.
 */
package com.app.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.user.UserChangeInfo;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.PhotoUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 手机注册
 */

public class UserRegisterUploadFaceActivity extends BaseActivity<UserChangeInfo> {

    /**
     * Shows the cropped avatar once the crop result returns.
     */
    private ImageView mUserFace;
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The title bar's right slot is made visible and relabelled to act as the skip button
        // handled in click.
        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
        TextView mJump= (TextView) findView(R.id.app_title_right_id);
        mJump.setText("跳过");
        mUserFace= (ImageView) findView(R.id.comment_user_face_id);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_register_uploadface_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "手机注册";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, super call included. Pick and camera results
        // each start a crop with request code ZOON_PHONE that writes to the same temp file, so the
        // third branch fires after the crop finishes.
        if(resultCode == Activity.RESULT_OK){
            if (AppConstant.SELECT_PHONE == requestCode) {
                PhotoUtil.onPhotoFromPick(this, AppConstant.ZOON_PHONE, PhotoUtil.getCameraTempFile("userface").toString(), data, 360,360,360);
            } else if (AppConstant.TAKE_PHONE == requestCode) {
                PhotoUtil.onPhotoFromCamera(this, AppConstant.ZOON_PHONE, PhotoUtil.getCameraTempFile("userface").toString(),360,360,360);
            }else if(AppConstant.ZOON_PHONE==requestCode){
                // After a crop the face view is shown and the placeholder hidden, so later taps
                // reach the user_face_night_id branch to choose again.
                findViewById(R.id.user_face_night_id).setVisibility(View.VISIBLE);
                findViewById(R.id.uploadface_not_root_id).setVisibility(View.GONE);
                mUserFace.setImageBitmap(BitmapFactory.decodeFile(PhotoUtil.getCameraTempFile("userface").toString()));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void click(View view) {
         if(view.getId()==R.id.app_title_right_root){//跳过
            finish();
        }else if(view.getId()==R.id.user_register_uploadface_click_id){//完成
            // The cropped photo is the temp file; it exists only once a photo was chosen.
            if(!PhotoUtil.getCameraTempFile("userface").exists()){
                DebugUntil.createInstance().toastStr("请选择头像！");
                return;
            }
            // The nickname is checked only after the photo, so with neither supplied only the
            // photo toast appears.
            EditText ed= (EditText) findView(R.id.user_register_upload_edit_id);
            String nick=ed.getText().toString();
            if(StringUtil.isEmptyString(nick)){
                DebugUntil.createInstance().toastStr("请填写昵称！");
                return;
            }
            UploadFace(PhotoUtil.getCameraTempFile("userface"));
        }else if(view.getId()== R.id.uploadface_not_root_id){
                 // The placeholder and the shown face open the same chooser. It gets the camera
                 // and gallery request codes that onActivityResult expects, and the temp file as
                 // the destination.
                 PhotoUtil.getPhoto(this, AppConstant.TAKE_PHONE, AppConstant.SELECT_PHONE, PhotoUtil.getCameraTempFile("userface"));
        }else if(view.getId()==R.id.user_face_night_id){
            PhotoUtil.getPhoto(this, AppConstant.TAKE_PHONE, AppConstant.SELECT_PHONE, PhotoUtil.getCameraTempFile("userface"));

        }
        super.click(view);
    }

    private void UploadFace(File f) {
        AppRequest<List<String>> request = new AppRequest<>(HttpUrls.File, RequestMethod.POST);
        // The file goes as a multipart part named file, and the reply is read as a list of
        // strings.
        request.add("file",new FileBinary(f));
        request.setTypeToke(new TypeToken<List<String>>() {});
        request(HttpUrls.Req_UploadFile, request, new HttpListener<List<String>>() {
            @Override
            public void onSucceed(int what, Response<List<String>> response) {
                // In this listener a code of 300 or more goes to error and the profile update is
                // not sent.
                if(response.responseCode() >= 300){error(response);return;}
                // Expects at least one entry and takes the first as the stored face address.
                String face= response.get().get(0);
                // The nickname is read again here, so the value sent is what the field holds when
                // the upload finishes.
                EditText ed= (EditText) findView(R.id.user_register_upload_edit_id);
                String nick=ed.getText().toString();
                UserChangeInfo info=new UserChangeInfo();
                info.setFace(face);
                info.setNick(nick);
                requestData(info);
            }

            @Override
            public void onFailed(int what, Response<List<String>> response) {

            }
        }, true,false);
    }
    protected void requestData(UserChangeInfo infoBean) {
        // The PUT goes to the same user endpoint as sign-up, with the bean as its body. Its reply
        // returns to this activity's onSucceed.
        AppRequest<UserChangeInfo> request = new AppRequest<>(HttpUrls.User, RequestMethod.PUT);
        request.setRequestBody(infoBean);
        request.setTypeToke(new TypeToken<UserChangeInfo>() {});
        request(15, request,this, true, false);
    }


    @Override
    public void onSucceed(int what, Response<UserChangeInfo> response) {
        // A success of request 15 shows the toast, posts event type 9004 and closes the screen.
        if(response.responseCode() >= 300){super.onSucceed(what, response);return;}
        DebugUntil.createInstance().toastStr("设置成功");
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_LOGIN_SUCCESS));
        finish();
        // finish only marks the activity to close, so the base class still handles the reply
        // afterwards.
        super.onSucceed(what, response);
    }

    @Override
    public void finish() {
        // Runs on every close path, skip included, so the save path is emptied whether or not the
        // upload happened.
        FileUtils.clearFileWithPath(AppConstant.FILE_SAVEPATH);//清理缓存文件
        super.finish();
    }
}
