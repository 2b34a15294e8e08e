/*
 * Collects a complaint form and posts it. On create, the choice lists are fetched from the
 * Politics "/Parameter" endpoint. A reply of exactly three lists gets a fourth, locally built
 * question-type list appended. Each of the four selector views opens one shared dialog on its
 * list, and the picked item's ID is stored as that view's tag. A gallery pick or camera shot fills
 * mSelectImg and keeps the file path in its tag. Submitting checks the fields and tags, then fills
 * mComplaintReqestBean. If a picture is set, it is compressed and Base64-encoded on a worker
 * thread. Either way, the POST is started from mHandler on the main thread.
 */
package com.app.ui.activity.complaint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.complaints.ComplaintParameterBean;
import com.app.bean.complaints.ComplaintReqestBean;
import com.app.bean.complaints.ComplaintSeelctImg;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.dialog.ComplaintSelectDialog;
import com.app.utils.AndroidBugActivityPanner;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.JavaBase64;
import com.app.utils.NativeUtil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.PhotoUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComplaintMainActivity extends BaseActivity<List<List<ComplaintParameterBean>>> {

    private ImageView                                   mSelectImg;
    /**
     * Indexed by selector: 0 is the industry list ("fl" view), 1 the department list ("wtlx"), 2
     * the area list, and 3 the question types added in onSucceed. It stays null until a three-list
     * reply arrives, and until then the selector clicks do nothing.
     */
    private List<List<ComplaintParameterBean>>          mSelectData;
    /**
     * Created once and reused for all four selectors. The type passed to show comes back in the
     * confirm callback and decides which view gets updated.
     */
    private ComplaintSelectDialog                       mComplaintSelectDialog;
    /**
     * Created on the first submit and reused after that. The fields are written on the main
     * thread. The images list is written by the compression thread before it sends the handler
     * message.
     */
    private ComplaintReqestBean                         mComplaintReqestBean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mSelectImg = (ImageView) findView(R.id.complaint_select_img_id);
        requestData();
        // Passing null only creates the dialog and registers its callback; nothing is shown.
        initCompaintSelectDialog(null, 0);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.complaints_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "我要投诉";
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.complaint_select_click_id) {
            // The camera writes to the "poto" temp file. onActivityResult reads that file back for
            // TAKE_PHONE, and reads the returned URI for SELECT_PHONE.
            PhotoUtil.getPhoto(this, AppConstant.TAKE_PHONE, AppConstant.SELECT_PHONE, PhotoUtil.getCameraTempFile("poto"));
        } else if (id == R.id.complain_item_fl_id) {
            if (mSelectData != null) {
                initCompaintSelectDialog(mSelectData.get(0), 0);
            }
        } else if (id == R.id.complain_item_wtlx_id) {
            if (mSelectData != null) {
                initCompaintSelectDialog(mSelectData.get(1), 1);
            }
        } else if (id == R.id.complain_item_area_id) {
            if (mSelectData != null) {
                initCompaintSelectDialog(mSelectData.get(2), 2);
            }
        } else if (id == R.id.complain_item_wt_id) {
            if (mSelectData != null) {
                initCompaintSelectDialog(mSelectData.get(3), 3);
            }
        } else if (id == R.id.complain_item_click_id) {
            String name = ((EditText) findView(R.id.complain_item_name_id)).getText().toString();
            String tel = ((EditText) findView(R.id.complain_item_tel_id)).getText().toString();
            String qq = ((EditText) findView(R.id.complain_item_qq_id)).getText().toString();
            String em = ((EditText) findView(R.id.complain_item_email_id)).getText().toString();
            String title = ((EditText) findView(R.id.complain_item_title_id)).getText().toString();
            String content = ((EditText) findView(R.id.complain_item_content_id)).getText().toString();

            // The checks run in this order and stop at the first failure with a toast. A selector
            // counts as chosen only once the dialog callback has set its tag, so the Integer casts
            // below never see null.
            if (StringUtil.isEmptyString(name)) {
                DebugUntil.createInstance().toastStr("请输入真实姓名");
                return;
            } else if (StringUtil.isEmptyString(tel)) {
                DebugUntil.createInstance().toastStr("请输入联系电话");
                return;
            } else if (findViewById(R.id.complain_item_wt_id).getTag() == null) {
                DebugUntil.createInstance().toastStr("请选择问题类型");
                return;
            } else if (findViewById(R.id.complain_item_fl_id).getTag() == null) {
                DebugUntil.createInstance().toastStr("请选择行业分类");
                return;
            } else if (findViewById(R.id.complain_item_wtlx_id).getTag() == null) {
                DebugUntil.createInstance().toastStr("请选择部门");
                return;
            } else if (findViewById(R.id.complain_item_area_id).getTag() == null) {
                DebugUntil.createInstance().toastStr("请选择所在区域");
                return;
            } else if (StringUtil.isEmptyString(title)) {
                DebugUntil.createInstance().toastStr("请输入问题标题");
                return;
            } else if (StringUtil.isEmptyString(content)) {
                DebugUntil.createInstance().toastStr("请输入问题内容");
                return;
            }
            // The tags hold the IDs from ComplaintParameterBean.getID(), which were autoboxed when
            // setTag stored them.
            int wt = (Integer) ((TextView) findView(R.id.complain_item_wt_id)).getTag();
            int hyfl = (Integer) ((TextView) findView(R.id.complain_item_fl_id)).getTag();
            int wzfl = (Integer) ((TextView) findView(R.id.complain_item_wtlx_id)).getTag();
            int ared = (Integer) ((TextView) findView(R.id.complain_item_area_id)).getTag();
            if (mComplaintReqestBean == null) {
                mComplaintReqestBean = new ComplaintReqestBean();
            }
            mComplaintReqestBean.setApp(2);
            mComplaintReqestBean.setAreaid(ared);
            mComplaintReqestBean.setContent(content);
            mComplaintReqestBean.setDepartmentid(wzfl);
            mComplaintReqestBean.setEmail(em);
            mComplaintReqestBean.setIndustryid(hyfl);
            mComplaintReqestBean.setName(name);
            mComplaintReqestBean.setQq(qq);
            mComplaintReqestBean.setQuestionType(wt);
            mComplaintReqestBean.setTel(tel);
            mComplaintReqestBean.setTitle(title);

            // With a picture, the worker thread sends the message itself once the images are set.
            // Without one, the message is sent at once. Either way, the POST is made from
            // mHandler.
            if (mSelectImg.getTag() != null) {
                compassSelectBitmap();
            }else{
                mHandler.sendEmptyMessage(0);
            }
        }
        // Every click, the submit button included, is also passed to the base class.
        super.click(v);
    }

    private void initCompaintSelectDialog(List<ComplaintParameterBean> data, final int type) {
        if (mComplaintSelectDialog == null) {
            mComplaintSelectDialog = new ComplaintSelectDialog();
            mComplaintSelectDialog.setDialogClickConfirm(new ComplaintSelectDialog.DialogClickConfirm() {

                @Override
                public void click(int position, ComplaintParameterBean bean, int type) {
                    TextView txt = null;
                    if (type == 0) {
                        txt = (TextView) findView(R.id.complain_item_fl_id);
                    } else if (type == 1) {
                        txt = (TextView) findView(R.id.complain_item_wtlx_id);
                    } else if (type == 2) {
                        txt = (TextView) findView(R.id.complain_item_area_id);
                    } else {
                        txt = (TextView) findView(R.id.complain_item_wt_id);
                    }
                    txt.setText(bean.getName());
                    txt.setTag(bean.getID());
                }
            });
        }

        if (data != null) {
            // The fragment tag is "SELECT" plus the type, for example "SELECT2" for the area list.
            mComplaintSelectDialog.show(getSupportFragmentManager(), "SELECT" + type, data, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and the base class is called only in that case.
        if (resultCode == RESULT_OK) {
            File selectFile = null;
            // 1001 is the gallery pick, read from the file the media store gives for a content URI
            // (else the URI's path). 1002 is the camera shot, read from the fixed temp file.
            if (AppConstant.SELECT_PHONE == requestCode) {
                Uri uri = data.getData();
                String path = "content".equals(uri.getScheme()) ? PhotoUtil.getRealPathFromURI(this, uri) : uri.getPath();
                if (!StringUtil.isEmptyString(path)) selectFile = new File(path);
            } else if (AppConstant.TAKE_PHONE == requestCode) {
                selectFile = PhotoUtil.getCameraTempFile("poto");
            }
            if (selectFile != null) {
                mSelectImg.setImageBitmap(BitmapFactory.decodeFile(selectFile.toString()));
                // The path is kept as the tag so compassSelectBitmap can reopen the file, and so
                // submit knows that a picture was chosen.
                mSelectImg.setTag(selectFile.toString());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void compassSelectBitmap() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The picture is opened before the save directory is emptied (a camera shot
                    // lives there), so the directory then only holds the file being compressed.
                    FileInputStream in = new FileInputStream(new File((String) mSelectImg.getTag()));
                    AppConfig.deleteDirectory(AppConstant.FILE_SAVEPATH);
                    int quality = 90;
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
                    // the memory of the decoded image.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    Bitmap bit = BitmapFactory.decodeStream(in, null, opt);
                    in.close();
                    // decodeStream returns null for data it cannot decode. Throwing here sends
                    // that case to the same toast as a read error, and no request is sent.
                    if (bit == null) {
                        throw new IOException("not a picture: " + mSelectImg.getTag());
                    }
                    File dirFile = new File(AppConstant.FILE_SAVEPATH);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // The output keeps the name derived from the original path, placed in the
                    // just-emptied save directory.
                    File jpegTrueFile = new File(dirFile, AppConfig.getFileName((String) mSelectImg.getTag()));
                    NativeUtil.compressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
                    bit.recycle();
                    ComplaintSeelctImg img = new ComplaintSeelctImg();
                    // The compressed file is decoded again and Base64-encoded. The extension comes
                    // from the original path, not the compressed copy.
                    img.setImage(sendGetBase64(BitmapFactory.decodeFile(jpegTrueFile.getAbsolutePath())));
                    img.setExt(FileUtils.getFileFormat((String) mSelectImg.getTag()));
                    List<ComplaintSeelctImg> ls = new ArrayList<ComplaintSeelctImg>();
                    ls.add(img);
                    mComplaintReqestBean.setImages(ls);
                    // Sent only after the images are set, so the handler posts a complete bean.
                    mHandler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The toast has to be shown from the UI thread, because this code runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugUntil.createInstance().toastStr("图片读取失败！");
                        }
                    });
                }
            }
        }).start();
    }

    private String sendGetBase64(Bitmap bit) {
        // Returns the empty string when the bitmap is null, for example when decodeFile could not
        // read the compressed file. A picked-but-unreadable image therefore goes out as an empty
        // string.
        String data = "";
        if (bit != null) {
            byte[] by = PhotoUtil.Bitmap2Bytes(bit);
            data = JavaBase64.encode(by, 0, by.length);
            // The bitmap is not used after encoding, so it is recycled right away.
            bit.recycle();
            System.gc();
        }
        return data;
    }

    @Override
    protected void requestData() {
        // Request 24 reports to this activity's onSucceed below.
        AppRequest<List<List<ComplaintParameterBean>>> req = new AppRequest<List<List<ComplaintParameterBean>>>(HttpUrls.Politics + "/Parameter");
        req.setTypeToke(new TypeToken<List<List<ComplaintParameterBean>>>() {});
        request(24, req, this);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, com.yolanda.nohttp.rest.Response<List<List<ComplaintParameterBean>>> response) {
        // Only a three-list reply is accepted. Adding the fourth list, with IDs 1 to 4, makes
        // mSelectData.get(3) valid for the question-type selector. Any other reply leaves
        // mSelectData unchanged.
        if (response.get() != null && response.get().size() == 3) {
            mSelectData = response.get();
            List<ComplaintParameterBean> ls = new ArrayList<ComplaintParameterBean>();
            ComplaintParameterBean item1 = new ComplaintParameterBean();
            ComplaintParameterBean item2 = new ComplaintParameterBean();
            ComplaintParameterBean item3 = new ComplaintParameterBean();
            ComplaintParameterBean item4 = new ComplaintParameterBean();
            item1.setName("投诉举报");
            item1.setID(1);
            item2.setName("消费");
            item2.setID(2);
            item3.setName("寻求帮助");
            item3.setID(3);
            item4.setName("建言献策");
            item4.setID(4);
            ls.add(item1);
            ls.add(item2);
            ls.add(item3);
            ls.add(item4);
            mSelectData.add(ls);
        }
        super.onSucceed(what, response);
    }

    private void requestData(ComplaintReqestBean bean) {
        // A POST to the Politics base with the bean as body, as request 25. It uses its own
        // listener, so the activity's onSucceed is not involved.
        AppRequest<String> req = new AppRequest<String>(HttpUrls.Politics, RequestMethod.POST);
        req.setTypeToke(new TypeToken<String>() {});
        req.setRequestBody(bean);
        request(25, req, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Codes below 300, for example 200 or 201, show the success toast and close the
                // screen. Codes of 300 and above, and failed requests, go to error.
                if (response.responseCode() < 300) {
                    DebugUntil.createInstance().toastStr("投诉成功，等待审核！");
                    ComplaintMainActivity.this.finish();
                } else {
                    error(response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                error(response);
            }
        });
    }

    /**
     * The Handler is built during activity construction on the main thread, so handleMessage runs
     * on the main looper. Every message starts a submit of the current bean, whatever its what
     * value.
     */
    private Handler mHandler = new Handler() {
                                 @Override
                                 public void handleMessage(Message msg) {
                                     requestData(mComplaintReqestBean);
                                     super.handleMessage(msg);
                                 }
                             };

    @Override
    protected void onStart() {
        // The listener is set here and removed in onStop, so it is active only while the activity
        // is started.
        AndroidBugActivityPanner.getInstance(this).setListener();
        super.onStart();
    }

    @Override
    protected void onStop() {
        AndroidBugActivityPanner.getInstance(this).removeListener();
        super.onStop();
    }
}
