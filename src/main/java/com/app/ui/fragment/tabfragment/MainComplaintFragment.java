/*
 * Collects a complaint form, checks it, and sends it as a POST, optionally carrying one
 * recompressed Base64 image and the URL of a video uploaded over FTP beforehand. The choice lists
 * come from a parameter request, and each pick is stored as the chosen bean's ID in the matching
 * TextView's tag, which submission reads back. Submitting checks the fields, fills the shared
 * request bean, then either compresses the picked image on a worker thread or posts message 1 to
 * the handler directly. The handler uploads the video when a path is set, and the upload's
 * completion posts message 0, which sends the POST.
 */
package com.app.ui.fragment.tabfragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.complaints.ComplaintParameterBean;
import com.app.bean.complaints.ComplaintReqestBean;
import com.app.bean.complaints.ComplaintSeelctImg;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.dialog.ComplaintSelectDialog;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.JavaBase64;
import com.app.utils.NativeUtil;
import com.app.utils.StringUtil;
import com.app.utils.common.FileUtils;
import com.app.utils.common.PhotoUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;
import net.gotev.uploadservice.ftp.FTPUploadRequest;
import net.gotev.uploadservice.ftp.UnixPermissions;

public class MainComplaintFragment extends BaseFragment<List<List<ComplaintParameterBean>>> implements View.OnClickListener{

	/**
	 * mSelectImg's tag holds the picked image's path, and null means no image is attached;
	 * submission and compassSelectBitmap both test it.
	 */
	private ImageView mSelectImg, mSelectVideo;
	private ComplaintSelectDialog mComplaintSelectDialog;
	/**
	 * Four lists once loaded: index 0 industry, 1 department, 2 area, 3 question type, matching
	 * the dialog type passed in onClick.
	 */
	private List<List<ComplaintParameterBean>> mSelectData;
	private ComplaintReqestBean mComplaintReqestBean;
	/**
	 * An empty string means no video; onActivityResult sets it and a successful POST clears it.
	 */
	private String mSelectVideoPath = "";
	/**
	 * Rebuilt on every upload, because uploadMedia sets it back to null right after starting.
	 */
	private FTPUploadRequest mFTPUploadRequest;
	private ProgressDialog mProgressDialog;

	public MainComplaintFragment() {
		super.noConstructor(R.layout.complaints_main_layout);
	}

	@Override
	protected void init() {
		mSelectImg = (ImageView) mView.findViewById(R.id.complaint_select_img_id);
		mSelectVideo = (ImageView) mView.findViewById(R.id.complaint_camera_select_img_id);
		mView.findViewById(R.id.complaint_select_click_id).setOnClickListener(this);
		mView.findViewById(R.id.complaint_camera_select_click_id).setOnClickListener(this);
		mView.findViewById(R.id.complain_item_fl_id).setOnClickListener(this);
		mView.findViewById(R.id.complain_item_wtlx_id).setOnClickListener(this);
		mView.findViewById(R.id.complain_item_area_id).setOnClickListener(this);
		mView.findViewById(R.id.complain_item_wt_id).setOnClickListener(this);
		mView.findViewById(R.id.complain_item_click_id).setOnClickListener(this);
	}

	@Override
	public void initRequest() {
		// isFirst only becomes true when onSucceed gets exactly three lists, so the parameter
		// request repeats on each initRequest until one arrives. Passing null data only builds the
		// dialog and its listener without showing it.
		if(!isFirst){
			requestData();
			initCompaintSelectDialog(null, 0);
			super.initRequest();
		}
	}

	@Override
	public void click(View v) {
		onClick(v);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.complaint_select_click_id) {
			// The camera writes to the temp file named by "poto", and the TAKE_PHONE branch of
			// onActivityResult reads that same file back.
			PhotoUtil.getPhoto(getActivity(), AppConstant.TAKE_PHONE, AppConstant.SELECT_PHONE, PhotoUtil.getCameraTempFile("poto"));
		} else {
			if (id == R.id.complaint_camera_select_click_id) {
				AppConfig.chooseVideo(getActivity());
			} else {
				if (id == R.id.complain_item_fl_id) {
					// Until the parameter lists arrive, mSelectData is null and taps on the choice
					// rows do nothing.
					if (mSelectData != null)
						initCompaintSelectDialog(mSelectData.get(0), 0);
				} else {
					if (id == R.id.complain_item_wtlx_id) {
						if (mSelectData != null)
							initCompaintSelectDialog(mSelectData.get(1), 1);
					} else {
						if (id == R.id.complain_item_area_id) {
							if (mSelectData != null)
								initCompaintSelectDialog(mSelectData.get(2), 2);
						} else {
							if (id == R.id.complain_item_wt_id) {
								if (mSelectData != null)
									initCompaintSelectDialog(mSelectData.get(3), 3);
							} else {
								// A user who is not logged in is sent to the login screen and
								// nothing is checked or sent.
								if (id == R.id.main_send_click_id || id == R.id.complain_item_click_id) {
									if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
										startMyActivity(UserLoginMainActivity.class);
									} else {
										String name = ((EditText) mView.findViewById(R.id.complain_item_name_id)).getText()
												.toString();
										String tel = ((EditText) mView.findViewById(R.id.complain_item_tel_id)).getText().toString();
										String qq = ((EditText) mView.findViewById(R.id.complain_item_qq_id)).getText().toString();
										String em = ((EditText) mView.findViewById(R.id.complain_item_email_id)).getText().toString();
										String title = ((EditText) mView.findViewById(R.id.complain_item_title_id)).getText().toString();
										String content = ((EditText) mView.findViewById(R.id.complain_item_content_id)).getText()
												.toString();
										// Checks run in this order and stop at the first failure
										// with a toast; department, QQ and email are optional.
										if (StringUtil.isEmptyString(name)) {
											DebugUntil.createInstance().toastStr("请输入真实姓名");
										} else {
											if (StringUtil.isEmptyString(tel)) {
												DebugUntil.createInstance().toastStr("请输入联系电话");
											} else {
												if (mView.findViewById(R.id.complain_item_wt_id).getTag() == null) {
													DebugUntil.createInstance().toastStr("请选择问题类型");
												} else {
													if (mView.findViewById(R.id.complain_item_fl_id).getTag() == null) {
														DebugUntil.createInstance().toastStr("请选择行业分类");
													} else {
														if (mView.findViewById(R.id.complain_item_area_id).getTag() == null) {
															DebugUntil.createInstance().toastStr("请选择所在区域");
														} else {
															if (StringUtil.isEmptyString(title)) {
																DebugUntil.createInstance().toastStr("请输入问题标题");
															} else {
																if (StringUtil.isEmptyString(content)) {
																	DebugUntil.createInstance().toastStr("请输入问题内容");
																} else {
																	// The dialog listener stores tags as Integer IDs,
																	// and the checks above guarantee them, except for
																	// department, which defaults to 0 when unset.
																	int wt = ((Integer) ((TextView) mView.findViewById(R.id.complain_item_wt_id))
																			.getTag()).intValue();
																	int wzfl = 0;
																	if (mView.findViewById(R.id.complain_item_wtlx_id).getTag() != null)
																		wzfl = ((Integer) ((TextView) mView
																				.findViewById(R.id.complain_item_wtlx_id)).getTag())
																				.intValue();
																	int hyfl = ((Integer) ((TextView) mView.findViewById(R.id.complain_item_fl_id))
																			.getTag()).intValue();
																	int ared = ((Integer) ((TextView) mView.findViewById(R.id.complain_item_area_id))
																			.getTag()).intValue();
																	// The bean is reused across attempts and only
																	// dropped after a successful POST.
																	if (mComplaintReqestBean == null)
																		mComplaintReqestBean = new ComplaintReqestBean();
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
																	// Both branches end in message 1, so the video or
																	// POST step runs whether or not an image is
																	// attached; with an image, the worker thread sends
																	// it once compression is done.
																	if (mSelectImg.getTag() != null)
																		compassSelectBitmap();
																	else
																		mHandler.sendEmptyMessage(1);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The dialog and its listener are created once and reused for all four lists. The non-null and
	 * isAdded checks mean the null call from initRequest never shows it, and a second tap while it
	 * is open adds nothing.
	 */
	private void initCompaintSelectDialog(final List<ComplaintParameterBean> data, final int type) {
		if (mComplaintSelectDialog == null) {
			mComplaintSelectDialog = new ComplaintSelectDialog();
			mComplaintSelectDialog.setDialogClickConfirm(new ComplaintSelectDialog.DialogClickConfirm() {
				@Override
				public void click(int position, ComplaintParameterBean bean, int type) {
					TextView txt;
					// Type 0 writes the industry row, 1 the department row, 2 the area row, and
					// any other value the question-type row.
					if (type == 0) {
						txt = (TextView) mView.findViewById(R.id.complain_item_fl_id);
					} else {
						if (type == 1)
							txt = (TextView) mView.findViewById(R.id.complain_item_wtlx_id);
						else {
							if (type == 2)
								txt = (TextView) mView.findViewById(R.id.complain_item_area_id);
							else
								txt = (TextView) mView.findViewById(R.id.complain_item_wt_id);
						}
					}
					txt.setText(bean.getName());
					// Stored as an Integer because the submit path casts each tag straight to
					// Integer.
					txt.setTag(Integer.valueOf(bean.getID()));
				}
			});
		}
		if ((data != null) && (!mComplaintSelectDialog.isAdded()))
			mComplaintSelectDialog.show(getFragmentManager(), "SELECT" + type, data, type);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, including the super call.
		if (resultCode == Activity.RESULT_OK) {
			File file = null;
			if ((AppConstant.SELECT_PHONE == requestCode) || (AppConstant.SELECT_VIDEO == requestCode)) {
				Uri uri = data.getData();
				// Content URIs are resolved to a file path through PhotoUtil; if that yields an
				// empty path, file stays null and nothing changes.
				if (uri.getScheme().contains("content")) {
					String temp = PhotoUtil.getRealPathFromURI(getActivity(), uri);
					if (!StringUtil.isEmptyString(temp))
						file = new File(temp);
				} else {
					file = new File(uri.getPath());
				}
				if (AppConstant.SELECT_VIDEO == requestCode && file != null) {
					// 104857600 = 100 × 1024 × 1024 bytes. A larger video is refused with a toast
					// and the earlier selection is kept.
					if (FileUtils.getFileSize(file.getAbsolutePath()) > 104857600L) {
						DebugUntil.createInstance().toastStr("请选择小于100兆的文件！");
						return;
					}
					mSelectVideoPath = file.getAbsolutePath();
					ThisAppApplication.displayResource("file://" + mSelectVideoPath, mSelectVideo);

					// Cleared so the video file is not also shown and tagged as the image below.
					file = null;
				}
			} else {
				if (AppConstant.TAKE_PHONE == requestCode) {
					// The camera always writes to the same temp path, which is why the cache entry
					// is removed below before redisplaying it; otherwise an earlier photo could
					// show.
					file = PhotoUtil.getCameraTempFile("poto");
				}
			}
			if (file != null) {
				ThisAppApplication.removeImageCache("file://" + file.toString());
				ThisAppApplication.displayResource("file://" + file.toString(), mSelectImg);
				mSelectImg.setTag(file.toString());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * On a new thread, this empties the save directory, decodes the picked image as RGB_565, and
	 * recompresses it at quality 90 through NativeUtil into that directory. It then re-decodes the
	 * output, Base64-encodes it into a one-item image list on the bean, and sends message 1. An
	 * IOException, including an undecodable file, only shows a toast, and nothing is sent.
	 */
	private void compassSelectBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AppConfig.deleteDirectory(AppConstant.FILE_SAVEPATH);
					int quality = 90;
					String file = (String) mSelectImg.getTag();
					FileInputStream in;
					// Paths containing this marker are read from the image cache's file for that
					// URI rather than from the path itself.
					if (file.contains("melnefen_camera_poto"))
						in = new FileInputStream(ThisAppApplication.getImageCache("file://" + file));
					else
						in = new FileInputStream(new File((String) mSelectImg.getTag()));
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;

					Bitmap bit = BitmapFactory.decodeStream(in, null, opt);
					in.close();
					// decodeStream returns null for data it cannot decode; turning that into an
					// IOException routes it to the failure toast.
					if (bit == null)
						throw new IOException("not a picture: " + file);
					File dirFile = new File(AppConstant.FILE_SAVEPATH);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					File jpegTrueFile = new File(dirFile, AppConfig.getFileName((String) mSelectImg.getTag()));
					NativeUtil.BBscompressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
					bit.recycle();
					ComplaintSeelctImg img = new ComplaintSeelctImg();
					img.setImage(sendGetBase64(BitmapFactory.decodeFile(jpegTrueFile.getAbsolutePath())));
					// The extension is taken from the originally picked path, not from the
					// compressed file.
					img.setExt(FileUtils.getFileFormat((String) mSelectImg.getTag()));
					List<ComplaintSeelctImg> ls = new ArrayList<ComplaintSeelctImg>();
					ls.add(img);
					mComplaintReqestBean.setImages(ls);
					mHandler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					// Posted through the handler because this code runs off the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							DebugUntil.createInstance().toastStr("图片读取失败！");
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Returns an empty string for a null bitmap. The bitmap is recycled after encoding, so the
	 * caller must not use it again.
	 */
	private String sendGetBase64(Bitmap bit) {
		String data = "";
		if (bit != null) {
			byte[] by = PhotoUtil.Bitmap2Bytes(bit);
			data = JavaBase64.encode(by, 0, by.length);
			bit.recycle();
			System.gc();
		}
		return data;
	}

	@Override
	protected void requestData() {
		AppRequest<List<List<ComplaintParameterBean>>> req = new AppRequest<List<List<ComplaintParameterBean>>>(HttpUrls.Politics + "/Parameter");
		req.setTypeToke(new TypeToken<List<List<ComplaintParameterBean>>>() {
		});
		// Request id 24; the response arrives in this fragment's own onSucceed.
		request(24, req, this);
	}

	@Override
	public void onSucceed(int what, Response<List<List<ComplaintParameterBean>>> response) {
		// Only a response of exactly three lists is accepted. The question-type list with fixed
		// IDs 1 to 4 is then appended as index 3, giving the four lists onClick indexes; otherwise
		// isFirst stays false and initRequest asks again.
		if (response.get() != null && response.get().size() == 3) {
			isFirst = true;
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

	/**
	 * POSTs the bean as the body under request id 25, with its own listener so the result bypasses
	 * the fragment's onSucceed.
	 */
	private void requestData(ComplaintReqestBean bean) {
		AppRequest<String> req = new AppRequest<String>(HttpUrls.Politics, RequestMethod.POST);
		req.setTypeToke(new TypeToken<String>() {
		});
		req.setRequestBody(bean);
		request(25, req, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				// Any code below 300 counts as success. The form is reset: texts are cleared,
				// selection tags are nulled so the checks demand fresh choices, and the image tag,
				// bean and video path are dropped.
				if (response.responseCode() < 300) {
					DebugUntil.createInstance().toastStr("投诉成功，等待审核！");
					((EditText) mView.findViewById(R.id.complain_item_name_id)).setText("");
					((EditText) mView.findViewById(R.id.complain_item_tel_id)).setText("");
					((EditText) mView.findViewById(R.id.complain_item_qq_id)).setText("");
					((EditText) mView.findViewById(R.id.complain_item_email_id)).setText("");
					((EditText) mView.findViewById(R.id.complain_item_title_id)).setText("");
					((EditText) mView.findViewById(R.id.complain_item_content_id)).setText("");
					((TextView) mView.findViewById(R.id.complain_item_wt_id)).setTag(null);
					((TextView) mView.findViewById(R.id.complain_item_fl_id)).setTag(null);
					((TextView) mView.findViewById(R.id.complain_item_wtlx_id)).setTag(null);
					((TextView) mView.findViewById(R.id.complain_item_area_id)).setTag(null);
					((TextView) mView.findViewById(R.id.complain_item_wt_id)).setText("");
					((TextView) mView.findViewById(R.id.complain_item_fl_id)).setText("");
					((TextView) mView.findViewById(R.id.complain_item_wtlx_id)).setText("");
					((TextView) mView.findViewById(R.id.complain_item_area_id)).setText("");
					mSelectImg.setImageResource(getResources().getColor(android.R.color.transparent));
					mSelectVideo.setImageResource(getResources().getColor(android.R.color.transparent));
					mSelectImg.setTag(null);
					mComplaintReqestBean = null;
					mSelectVideoPath = "";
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

	// what == 1 uploads the selected video first (if any); otherwise the complaint is submitted
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 0 from an upload's completion always takes the POST branch, even though the
			// video path is still set, so the video is not uploaded twice.
			if ((msg.what == 1) && (!StringUtil.isEmptyString(mSelectVideoPath)))
				uploadMedia();
			else
				requestData(mComplaintReqestBean);
			super.handleMessage(msg);
		}
	};

	private String remotePaht;

	/**
	 * Builds a new FTP request with three retries and 5-second timeouts, shows the progress
	 * dialog, and uploads the selected video under a fresh remote path. That path is stored in
	 * remotePaht, which onCompleted turns into the bean's video URL.
	 */
	private void uploadMedia() {
		if (mFTPUploadRequest == null) {
			mFTPUploadRequest = new FTPUploadRequest(getActivity(), "pic.news.example", 21002)
					.setMaxRetries(3).setUsernameAndPassword("FTP_USERNAME", "FTP_PASSWORD")
					.setCreatedDirectoriesPermissions(new UnixPermissions("777")).setSocketTimeout(5000).setConnectTimeout(5000);
			mFTPUploadRequest.setDelegate(new UploadStatusDelegate() {

				@Override
				public void onProgress(Context context, UploadInfo uploadInfo) {
					if(mProgressDialog!=null)
					mProgressDialog.setProgress(uploadInfo.getProgressPercent());
				}

				@Override
				public void onError(Context context, UploadInfo uploadInfo, Exception exception) {
					// On error the complaint is not sent; the bean and video path stay as they are
					// for another attempt.
					dismisDialog();
					DebugUntil.createInstance().toastStr("视频上传失败！");
				}

				@Override
				public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
					dismisDialog();
					// Sending message 0 makes the handler POST without starting another upload; if
					// a POST already succeeded and nulled the bean, nothing is sent.
					if (mComplaintReqestBean != null) {
						mComplaintReqestBean.setVideourl("http://pic.news.example/vod/" + remotePaht);
						mHandler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onCancelled(Context context, UploadInfo uploadInfo) {
					dismisDialog();
				}
			});
		}
		try {
			showWaitDialog();
			// The remote path has the form <year>-<month>/<current millis>.mp4, so each upload
			// gets a distinct name.
			remotePaht = AppConfig.getCurrentYear()+"-"+AppConfig.getCurrentMoth()+"/"+System.currentTimeMillis() + ".mp4";
			mFTPUploadRequest.addFileToUpload(mSelectVideoPath, remotePaht);
			mFTPUploadRequest.startUpload();
			// A request keeps the files added to it, so the next video goes in a new one.
			mFTPUploadRequest = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A new dialog is built for each upload, scaled 0 to 100 to match getProgressPercent.
	 * Cancelling it stops all uploads in UploadService, and the delegate's onCancelled then
	 * dismisses it.
	 */
	private void showWaitDialog() {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在上传，请稍后！");
		mProgressDialog.setMax(100);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				DebugUntil.createInstance().toastStr("取消了视频上传！");
				UploadService.stopAllUploads();
			}
		});
		mProgressDialog.show();
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	private void dismisDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
