/*
 * Collects a title, a description and a few picked images for a vote entry, then submits them in
 * two stages. The image grid is backed by pic_list, which mirrors the camera SDK parameter's image
 * list plus a trailing add-button tile. Picking and previewing run in separate SDK activities, and
 * their results come back through onActivityResult under request codes 200 and 300. The title-bar
 * submit action checks login and input and fills mReleaseRequest, then compassSelectBitmap
 * prepares the files and mHandler hands over to uploadPictures. The returned upload list becomes
 * the banner, requestData posts the bean under sign 32, and success resets the whole form.
 */
package com.app.ui.activity.activity.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.activity.vote.ActivityPostBean;
import com.app.bean.bbs.BBsThemeAddPic;
import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.adapter.bbs.BBsThemeAddImageGridAdapter;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.NativeUtil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityVotePostActivity extends BaseActivity<String> implements View.OnClickListener {
    private EditText editText_title, editText_content;
    private GridView noScrollgridview;
    private BBsThemeAddImageGridAdapter mImageGridAdapter;
    /**
     * Picked images in order, followed by one add-button entry when there is room; grid positions
     * index straight into this list.
     */
    private ArrayList<BBsThemeAddPic> pic_list = new ArrayList<>();
    /**
     * Paths actually uploaded, filled before mHandler is signalled; the entry at index i becomes
     * multipart part "file"+i.
     */
    private List<String> mPicCompassList = new ArrayList<>();
    /**
     * Passed to the SDK activities through a bundle, and replaced by the returned object in
     * getBundle, so its image list holds the selected paths.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    /**
     * Created lazily on submit and set back to null after a successful post.
     */
    private ActivityPostBean mReleaseRequest;
    /**
     * Directory for compressed copies; it is deleted at the start of every compression run.
     */
    private String mSavePath;
    private ProgressDialog mProgressDialog;

    protected void init() {
        try {
            // getExternalCacheDir returns null when external storage is unavailable, which throws
            // here and falls back to the AppConfig cache path.
            mSavePath = ThisAppApplication.getInstance().getExternalCacheDir().getAbsolutePath() + "/upload/";
        } catch (Exception e) {
            mSavePath = AppConfig.getCache() + "upload/";
        }
        TextView right=(TextView)findView(R.id.app_title_right_id);
        right.setText("提交");
        right.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
        // Registration lets onEventMainThread receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        editText_title = (EditText) findViewById(R.id.bbs_post_title_id);
        editText_content = (EditText) findViewById(R.id.bbs_post_content_id);
        noScrollgridview=(GridView)findViewById(R.id.theme_add_noScrollgridview);
        mImageGridAdapter = new BBsThemeAddImageGridAdapter(this, mCameraSdkParameterInfo.getMax_image());
        // Seeds the grid with only the add tile so an empty form still offers picking.
        BBsThemeAddPic info = new BBsThemeAddPic();
        info.setAddButton(true);
        info.setSource_image("R.drawable.skin_bbs_select_add");
        pic_list.add(info);
        mCameraSdkParameterInfo.setMax_image(3);
        mImageGridAdapter.addData(pic_list);
        noScrollgridview.setAdapter(mImageGridAdapter);
        // When the activity is launched with SDK parameters in its extras, getBundle replaces this
        // seed list.
        getBundle(getIntent().getExtras());
        initEvent();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_vote_post_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "我要报名";
    }

    /**
     * Rebuilds pic_list from the SDK image list, one entry per path, then appends an add tile
     * unless there are exactly 3. For example, 2 paths give 3 entries with the tile last, while 3
     * paths give 3 entries and no tile. A bundle without the parameter changes nothing; a null
     * image list keeps pic_list as it was but still re-adds it to the adapter.
     */
    private void getBundle(Bundle bundle){
        if (bundle != null && bundle.getSerializable("extra_camerasdk_parameter") != null) {
            mCameraSdkParameterInfo = (CameraSdkParameterInfo) bundle.getSerializable("extra_camerasdk_parameter");
            ArrayList<String> list = mCameraSdkParameterInfo.getImage_list();
            if (list != null) {
                pic_list.clear();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    BBsThemeAddPic img = new BBsThemeAddPic();
                    img.setSource_image(list.get(i));
                    pic_list.add(img);
                }
                if (size != 3) {
                    BBsThemeAddPic info = new BBsThemeAddPic();
                    info.setAddButton(true);
                    info.setSource_image("");
                    pic_list.add(info);
                }
            }
            mImageGridAdapter.addData(pic_list);
        }
    }
    private void initEvent() {
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0,View arg1,int position,long arg3) {
                // The item is read from the adapter at the tapped position, so the add tile is
                // recognised by its flag rather than by its index.
                BBsThemeAddPic info = (BBsThemeAddPic) arg0.getAdapter().getItem(position);
                if(info.isAddButton()){
                    if (pic_list.size() > 3) {
                        DebugUntil.createInstance().toastStr("最多只能传8张哦！");
                    }else {
                        ArrayList<String> list = new ArrayList<>();
                        for (BBsThemeAddPic pic : pic_list) {
                            if (!pic.isAddButton()) {
                                list.add(pic.getSource_image());
                            }
                        }
                        openCameraSDKPhotoPick(ActivityVotePostActivity.this,list);
                    }
                }else{
                    // Because the add tile is always last, a real image's grid position equals its
                    // index in the SDK image list.
                    openCameraSDKImagePreview(ActivityVotePostActivity.this, pic_list.get(position).getSource_image(), position);
                }
            }
        });
    }

    /**
     * Stores the tapped position in the shared parameter object so the preview opens on that
     * image; request code 300 routes its result to removal.
     */
    public void openCameraSDKImagePreview(Activity activity, String path, int position) {
        mCameraSdkParameterInfo.setPosition(position);
        Intent intent = new Intent();
        intent.setClassName(activity.getApplication(), "com.dravovo.camerasdk.PreviewActivity");
        Bundle b = new Bundle();
        b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(b);
        startActivityForResult(intent, 300);
    }

    /**
     * Request code 200; the SDK receives the current parameter object with its image list, and the
     * replacement it returns is read by getBundle.
     */
    public void openCameraSDKPhotoPick(Activity activity,ArrayList<String> list) {
        Intent intent = new Intent();
        intent.setClassName(activity.getApplication(), "com.dravovo.camerasdk.PhotoPickActivity");
        Bundle b = new Bundle();
        b.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(b);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked here; the result code is not.
        switch (requestCode) {
            case 200:
                if (data != null) {
                    getBundle(data.getExtras());
                }
                break;
            case 300:
                if (data != null) {
                    // A missing extra yields -1, so nothing is removed.
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        // Removes the same index from the adapter and from the SDK image list,
                        // keeping the two aligned.
                        mImageGridAdapter.deleteItem(position);
                        mCameraSdkParameterInfo.getImage_list().remove(position);
                    }
                }
                break;
        }
    }

    /**
     * Shows the progress dialog, then either uploads straight away when no image is picked or
     * compresses on a worker thread. Files under 512 * 1024 bytes (524288) are sent as they are;
     * larger ones are decoded as RGB_565 and re-encoded at quality 90 into mSavePath. Both paths
     * end by posting to mHandler, so the upload always starts on the main thread; a picture that
     * can't be read closes the dialog and says so instead.
     */
    private void compassSelectBitmap() {
        waitRelease();
        // With no images, the worker thread is skipped and the previous run's paths are cleared,
        // so uploadPictures goes straight to requestData.
        if (mCameraSdkParameterInfo.getImage_list().size()==0){
            mPicCompassList.clear();
            mHandler.sendEmptyMessage(0);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPicCompassList.clear();
                        // Clears earlier compressed copies so each run writes into a fresh
                        // directory.
                        FileUtils.deleteDirectory(mSavePath);
                        int quality = 90;
                        // Walks pic_list rather than the SDK list and skips the add tile.
                        for (int i = 0, size = pic_list.size(); i < size; i++) {
                            if (!pic_list.get(i).isAddButton()) {
                                // For example, a 300 KB file (307200 bytes) is queued as it is,
                                // while a 600 KB file (614400 bytes) is compressed.
                                if (FileUtils.getFileSize(pic_list.get(i).getSource_image()) < 512 * 1024) {
                                    mPicCompassList.add(pic_list.get(i).getSource_image());
                                } else {
                                    FileInputStream in = new FileInputStream(pic_list.get(i).getSource_image());
                                    BitmapFactory.Options opt = new BitmapFactory.Options();
                                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                                    opt.inPurgeable = true;
                                    opt.inInputShareable = true;
                                    Bitmap bit = BitmapFactory.decodeStream(in, null, opt);
                                    in.close();
                                    // decodeStream returns null for data it cannot decode; turning
                                    // that into an IOException sends it to the same failure
                                    // branch.
                                    if (bit == null) {
                                        throw new IOException("not a picture: " + pic_list.get(i).getSource_image());
                                    }
                                    File dirFile = new File(mSavePath);
                                    if (!dirFile.exists()) {
                                        dirFile.mkdirs();
                                    }
                                    File jpegTrueFile = new File(dirFile, AppConfig.getFileName(pic_list.get(i).getSource_image()));
                                    NativeUtil.BBscompressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
                                    bit.recycle();
                                    mPicCompassList.add(jpegTrueFile.getPath());
                                }
                            }
                        }
                        // Sent only once every image has been handled, so the upload sees the
                        // complete list.
                        mHandler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The dialog and the toast must be touched on the main thread, not on this
                        // worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissmisswaitRelease();
                                DebugUntil.createInstance().toastStr("图片读取失败！");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Any message, whatever its what value, starts uploadPictures; both compassSelectBitmap paths send
     * 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            uploadPictures();
            super.handleMessage(msg);
        }
    };



    /**
     * Events of type EVENT_BBS_POST_DELETE carry an Integer index, and only the SDK image list is
     * trimmed at that index; all other event types are ignored.
     */
    public void onEventMainThread(AppConstant event) {
        if (event.type == AppConstant.EVENT_BBS_POST_DELETE) {
            int pos=(Integer)event.getObj();
            mCameraSdkParameterInfo.getImage_list().remove(pos);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the submit request (sign 32, as used in requestData) and the upload request, so
        // neither completes after the activity is gone.
        CallServer.getRequestInstance().cancelBySign(32);
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_UploadFile);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 多文件上传
     */
    private void uploadPictures(){
        // Nothing to upload, so the form is submitted directly.
        if (mPicCompassList.size()==0){
            requestData();
        }else {
            AppRequest<List<String>> req = new AppRequest<>(HttpUrls.File, RequestMethod.POST);
            for (int i = 0; i < mPicCompassList.size(); i++) {
                // Parts are named file0, file1 and so on, in list order.
                req.add("file"+i,new FileBinary(new File(mPicCompassList.get(i))));
            }
            req.setTypeToke(new TypeToken<List<String>>(){});
            request(HttpUrls.Req_UploadFile, req, new HttpListener<List<String>>() {
                @Override
                public void onSucceed(int what, Response<List<String>> response) {
                    // A null or empty reply leaves the banner unchanged, but the submit still goes
                    // ahead.
                    if (response.get()!=null&&response.get().size()>0){
                        mReleaseRequest.setBanner(response.get());
                    }
                    requestData();
                }
                @Override
                public void onFailed(int what, Response<List<String>> response) {
                    error(response);
                }
            });
        }

    }
    @Override
    public void click(View v) {
        // Only the title-bar action is handled here; every click still reaches super.click below.
        if (v.getId()==R.id.app_title_right_root){
            // A logged-out user is sent to the login screen and nothing is submitted.
            if (!SharedPreferencesUtil.getInstance().getIsLogin()){
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            String title=editText_title.getText().toString();
            String content=editText_content.getText().toString();
            if (StringUtil.isEmptyString(title)){
                DebugUntil.createInstance().toastStr("请填写活动标题");
                return;
            }
            if (StringUtil.isEmptyString(content)){
                DebugUntil.createInstance().toastStr("请填写活动说明");
                return;
            }
            // The bean survives a failed submit, so its fields are overwritten on the next try,
            // and any earlier banner stays unless a new upload returns one.
            if (mReleaseRequest==null){
                mReleaseRequest=new ActivityPostBean();
            }
            mReleaseRequest.setContent(content);
            mReleaseRequest.setParticipant(SharedPreferencesUtil.getInstance().getUserNick());
            mReleaseRequest.setTitle(title);
            // The vote id comes from the launching intent's "id" extra and defaults to 0.
            mReleaseRequest.setVoteID(getIntent().getIntExtra("id",0));
            compassSelectBitmap();
        }
        super.click(v);
    }

    /**
     * The dialog is created once and reused; it can be cancelled with Back but not by touching
     * outside it.
     */
    private void waitRelease(){
        if(mProgressDialog==null){
            mProgressDialog=ProgressDialog.show(this,"","正在发布，请稍后...",true,true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }else{
            mProgressDialog.show();
        }
    }
    private void dissmisswaitRelease(){
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void requestData() {
        AppRequest<String> req = new AppRequest<String>(HttpUrls.Vote+"UserJoin", RequestMethod.POST);
        req.setRequestBody(mReleaseRequest);
        req.setTypeToke(new TypeToken<String>(){});
        // Passing this as the listener routes the result to onSucceed and onFailed below, under
        // the same sign 32 that onDestroy cancels.
        request(32, req, this);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        dissmisswaitRelease();
        editText_title.setText("");
        editText_content.setText("");
        // Clears the adapter and the SDK image list, then rebuilds pic_list with just the add tile
        // so the next pick starts empty.
        mImageGridAdapter.clearAll();
        mCameraSdkParameterInfo.getImage_list().clear();
        pic_list.clear();
        BBsThemeAddPic info = new BBsThemeAddPic();
        info.setAddButton(true);
        info.setSource_image("R.drawable.skin_bbs_select_add");
        pic_list.add(info);
        mImageGridAdapter.addData(pic_list);
        mImageGridAdapter.notifyDataSetChanged();
        // Nulled so the next submit builds a fresh bean without the old banner.
        mReleaseRequest=null;
        DebugUntil.createInstance().toastStr("发布成功！");
        super.onSucceed(what, response);


    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Hides the dialog before the base class handles the failure.
        dissmisswaitRelease();
        super.onFailed(what, response);
    }

    @Override
    public void onClick(View v) {
        // Delegates every view click to click, which holds the submit logic.
        click(v);
    }
}
