/*
 * Shows the cache size and app version, and lets the user clear the cache, check for an update and
 * switch push on or off. The push switch starts from whether JPush is stopped, then drives
 * stopPush and resumePush. Clearing asks for confirmation, deletes on a worker thread, and hands
 * back to the handler, which reads the size again on the UI thread.
 */
package com.app.ui.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.ThisAppApplication;
import com.app.ui.activity.BaseActivity;
import com.app.ui.view.switchbuttom.SwitchButton;
import com.app.utils.AppConfig;
import com.app.utils.common.DataCleanManager;
import com.app.utils.common.FileUtils;
import com.melnefen.basett.R;

/**
 * 用户中心设置
 */

public class UserSettingActivity extends BaseActivity<String> implements CompoundButton.OnCheckedChangeListener  {
    TextView mSize;
    SwitchButton mPush;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mSize= (TextView) findView(R.id.user_setting_size_id);
        // The size text from FileUtils is shown as given, and only the handler refreshes it after
        // a clear.
        mSize.setText(FileUtils.getCacheSize(this));
        mPush= (SwitchButton) findView(R.id.user_setting_switch_id);
        TextView version= (TextView) findView(R.id.user_setting_version_id);
        version.setText("V"+AppConfig.getVersionName());
        if(JPushInterface.isPushStopped(this)){
            mPush.setChecked(false);
        }else{
            mPush.setChecked(true);
        }
        // The listener is attached after the first setChecked, so showing the current state does
        // not call stopPush or resumePush.
        mPush.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.user_setting_layout;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    public void click(View view) {
        if(view.getId()==R.id.delete_app_cache_id){//清除缓存
            alertDeleteCache();
        }else if(view.getId()==R.id.user_setting_version_click_id){//更新；
          updateVersion(false);
        }
        super.click(view);
    }

    private void alertDeleteCache(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("确认删除缓存么");
        // Confirm sits on the negative button and cancel on the positive one. Only confirm runs
        // deleteCache.
        dialog.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteCache();
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();
    }
    /**
     * Created on the main thread while the activity is built, so its messages run there and may
     * touch mSize. Any message, whatever its what value, triggers a size refresh.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mSize.setText(FileUtils.getCacheSize(UserSettingActivity.this));
            mSize.setVisibility(View.VISIBLE);
            super.handleMessage(msg);
        }
    };
    private void deleteCache(){
        new Thread(){
           @Override
           public void run() {
               // Both the external app files folder and the image disk cache are cleared, off the
               // UI thread.
               DataCleanManager.cleanCustomCache(getExternalFilesDir(null).toString());
               DataCleanManager.cleanCustomCache(ThisAppApplication.getImageDisCacheFile().toString());//图片

               // Sent only after both cleans return, so the refreshed size reflects the cleared
               // folders.
               handler.sendEmptyMessage(0);
               super.run();
           }
       }.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // Uses the application rather than this activity as the context for JPush.
            JPushInterface.resumePush(ThisAppApplication.getInstance());
        }else{
            JPushInterface.stopPush(ThisAppApplication.getInstance());
        }
    }
}
