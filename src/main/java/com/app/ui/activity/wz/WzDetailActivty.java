/*
 * Shows one item fetched from HttpUrls.Politics plus "/" plus the int "id" extra: title, time and
 * author, body HTML, comments, like and share counts, collection state, a reply-status image and
 * the first answer. Creation calls emptyLayoutClick, which runs requestData; onSucceed fills the
 * views or calls isVisableView(1), onFailed calls isVisableView(2), and pageOnFinish calls
 * isVisableView(0). Clicks send collection, like and share requests through addLikeAndDelete with
 * type codes 0, 1 and 2; likeAndDeleteCall branches on 0 and 1 to update the icons and counts. The
 * "delete" extra holds the collection state between these calls. The EventBus registration made at
 * creation is removed in onDestroy.
 */
package com.app.ui.activity.wz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.linearlistview.LinearListView;

import com.app.bean.comment.CommentListBean;
import com.app.bean.wz.WzAnswerBean;
import com.app.bean.wz.WzCommentRequest;
import com.app.bean.wz.WzDetailBean;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.comment.AllCommentActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.adapter.comment.NewsCommentAdapter;
import com.app.ui.view.goodview.GoodView;
import com.app.ui.view.webview.MyAppWebView;
import com.app.ui.view.webview.WebViewLoadStatus;
import com.app.utils.AndroidBugActivityPanner;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WzDetailActivty extends BaseActivity<WzDetailBean> implements OnLoadMoreListener, WebViewLoadStatus{
	private NewsCommentAdapter mNewsCommentAdapter;
	private PtrClassicFrameLayout mPtrClassicFrameLayout;
	private TextView mTitle,mTime;
	/**
	 * Set on the first like tap and in likeAndDeleteCall type 1, and never cleared, so one like
	 * per screen.
	 */
	private boolean isGood;
	/**
	 * mWebView shows the body and carries the loaded WzDetailBean as its tag for sharing;
	 * mHfItemView stays null when there is no answer.
	 */
	private MyAppWebView mWebView,mHfItemView;
	/**
	 * Created on the first like tap and reused after that.
	 */
	private GoodView mGoodView;
	@Override
	protected int getActivitylayout() {
		return R.layout.wz_detail_layout;
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.app_name);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class creates
		// the screen.
		isNavigationClick=true;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		mTitle=(TextView) findView(R.id.news_detail_title_id);
		mTime=(TextView) findView(R.id.news_detail_time_id);
		mWebView=(MyAppWebView)findView(R.id.app_include_webview_id);
		mWebView.setWebViewLoadStatus(this);
		mPtrClassicFrameLayout=(PtrClassicFrameLayout) findView(R.id.ptr_layout);
		// Starts with the not-collected icon; onSucceed swaps it once the collection state is
		// known.
		setRightIcon(R.drawable.skin_like_bg, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right_id));
		mPtrClassicFrameLayout.setEnablePullRefresh(false);
		// This first call is what starts the initial data request.
		emptyLayoutClick();
		EventBus.getDefault().register(this);
	}



	/**
	 * Builds a fresh adapter in comment mode 1 and fills it with the list from the response.
	 */
	private void initComment(List<CommentListBean> bean){
		LinearListView listComment=(LinearListView)findView(R.id.detail_comment_listview_id);
		mNewsCommentAdapter =new NewsCommentAdapter(this);
		mNewsCommentAdapter.setType(1);
		listComment.setAdapter(mNewsCommentAdapter);
		mNewsCommentAdapter.addData(bean);
		setCommentView();
	}
	
	private void setCommentView(){
		findViewById(R.id.detaill_comment_root_id).setVisibility(View.VISIBLE);
		// With comments, the "none" block is hidden and the entry that opens AllCommentActivity is
		// shown; with no adapter or an empty one, the reverse.
		if(mNewsCommentAdapter!=null&&mNewsCommentAdapter.getCount()>0){
			findViewById(R.id.detail_comment_not_root_id).setVisibility(View.GONE);
			findViewById(R.id.detail_comment_not_id).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.detail_comment_not_root_id).setVisibility(View.VISIBLE);
			findViewById(R.id.detail_comment_not_id).setVisibility(View.GONE);
		}
	}
	@Override
	protected void requestData() {
		// The id defaults to 0 when the extra is missing; for id 42 the URL is Politics plus
		// "/42".
		AppRequest<WzDetailBean> req=new AppRequest<>(HttpUrls.Politics+"/"+getIntent().getIntExtra("id", 0),RequestMethod.GET);
		req.setTypeToke(new TypeToken<WzDetailBean>() {});
		request(HttpUrls.Req_WzDetail, req, this, true, false);
	}
	@Override
	public void onSucceed(int what, Response<WzDetailBean> response) {
		WzDetailBean detail=response.get();
		if(detail!=null){
			mTitle.setText(detail.getTitle());
			// The date line is formatted as "yyyy-MM-dd HH:mm" and followed by the author label.
			mTime.setText(AppConfig.getFormatTime(detail.getDateLine(), "yyyy-MM-dd HH:mm")+"  发帖人："+detail.getAuthor());
			mWebView.loadTextToHtml(AppConfig.getStringToImg(detail.getText()));
			// The share click reads this tag and does nothing while it is still null.
			mWebView.setTag(detail);
			initComment(detail.getCommentList());
			TextView plnum=(TextView) findView(R.id.detail_comment_number_id);
			plnum.setText(""+detail.getReplies());
			TextView like=(TextView) findView(R.id.like_count_id);
			TextView shared=(TextView) findView(R.id.shared_count_id);
			like.setText(""+response.get().getLikeCount());
			shared.setText(""+response.get().getShareCount());
			// The collection flag sets the title icon and the "delete" extra that the next
			// collection tap reads.
			likeAndDeleteCall(0,response.get().isIsCollection());
			setTypeView(detail.getRtype());
			initHfItem(detail.getAnswer());
		}else{
			isVisableView(1);
		}
		super.onSucceed(what, response);
	}

	/**
	 * Defaults to wz_wdf; "1" selects wz_ydf and "2" selects wz_yzb, while an empty or other value
	 * keeps the default.
	 */
	private void setTypeView(String rtype) {
		ImageView img=(ImageView) findView(R.id.wz_detail_hf_img_id);
		img.setBackgroundResource(R.drawable.wz_wdf);
		if(!StringUtil.isEmptyString(rtype)){
			if(rtype.equals("1")){
				img.setBackgroundResource(R.drawable.wz_ydf);
			}else if(rtype.equals("2")){
				img.setBackgroundResource(R.drawable.wz_yzb);
			}
		}
	}

	/**
	 * 回复
	 * @param data
	 */
	private void initHfItem(List<WzAnswerBean> data){
		// The answer header is always shown, but only the first answer is rendered even when the
		// list holds several.
		findViewById(R.id.wz_detail_hf_txt_id).setVisibility(View.VISIBLE);
		if(data==null||data.size()==0){
			findViewById(R.id.wz_hf_not_id).setVisibility(View.VISIBLE);
			// Returning here leaves mHfItemView null, so pageOnFinish skips it.
			return;
		}
		LinearLayout root=(LinearLayout) findView(R.id.wz_hf_webview_root_id);
		mHfItemView=(MyAppWebView) findViewById(R.id.wz_hf_webview_id);
		mHfItemView.setWebViewLoadStatus(this);
		mHfItemView.loadTextToHtml(AppConfig.getStringToImg(data.get(0).getText()));
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailed(int what, Response<WzDetailBean> response) {
		isVisableView(2);
		super.onFailed(what, response);
	}

	@Override
	public void loadMore() {

	}

	@Override
	protected void emptyLayoutClick() {
		requestData();
		// Switches to view state 3 before the result comes back; onSucceed, onFailed or
		// pageOnFinish later move it to 1, 2 or 0.
		isVisableView(3);
		super.emptyLayoutClick();
	}

	@Override
	public void click(View v) {
		int id=v.getId();
		if(id==R.id.comment_click_id){
			showCommentDialog();
		}else if(id==R.id.detail_comment_not_id){
			Intent in=new Intent();
			in.putExtra("type", 2);
			in.putExtra("id", getIntent().getIntExtra("id", 0));
			startMyActivity(in, AllCommentActivity.class);
		}else if(id==R.id.app_title_right_root){
			if(!SharedPreferencesUtil.getInstance().getIsLogin()){
				DebugUntil.createInstance().toastStr("登录了才可以收藏！");
				startMyActivity( UserLoginMainActivity.class);
				return;
			}
			// True means the item is collected, so the tap sends DELETE; otherwise GET. Example:
			// id 42 while collected sends DELETE to Politics/42/Collection.
			boolean delete=getIntent().getBooleanExtra("delete", false);
			if(delete){
				addLikeAndDelete(HttpUrls.Politics+"/"+getIntent().getIntExtra("id", 0)+"/Collection",RequestMethod.DELETE,0);
			}else{
				addLikeAndDelete(HttpUrls.Politics+"/"+getIntent().getIntExtra("id", 0)+"/Collection",RequestMethod.GET,0);
			}
		}else if(id==R.id.comment_zan_id){
			// isGood is set as the like is sent, so a second tap while it is pending sends nothing.
			if(isGood)
			{
				DebugUntil.createInstance().toastStr("已赞");
				return;
			}
			isGood=true;
			//点赞
			addLikeAndDelete(HttpUrls.Politics+"/"+getIntent().getIntExtra("id", 0)+"/Like",RequestMethod.GET,1);
			if(mGoodView==null){mGoodView=new GoodView(this);}
			mGoodView.setTextInfo("+1", getResources().getColor(R.color.skin_day_app_color), 12);
			mGoodView.show(v);
		}else if(id==R.id.comment_fx_id){
			if(mWebView.getTag()==null){return ;}
			WzDetailBean data=(WzDetailBean) mWebView.getTag();
			// The share count request, type 2, is sent after the share dialog opens.
			sharedShowDialog("", data.getText(), data.getTitle(), data.getLink());
			addLikeAndDelete(HttpUrls.Politics+"/"+getIntent().getIntExtra("id", 0)+"/Share",RequestMethod.GET,2);
		}
		super.click(v);
	}
	/**
	 * 收藏与点赞
	 */
	@Override
	protected void likeAndDeleteCall(int type,boolean isDelete) {
		int res;
		// Picks the night or day icon, using the "yes" variant when isDelete is true, then stores
		// isDelete in "delete" so the next tap sends the opposite request.
		if(type==0){
			if(SkinManager.getInstance().needChangeSkin()){
				res=R.drawable.skin_like_bg_night;
				if(isDelete){
					res=R.drawable.skin_like_yes_bg_night;
				}
			}else{
				res=R.drawable.skin_like_bg;
				if(isDelete){
					res=R.drawable.skin_like_yes_bg;
				}
			}
			setRightIcon(res, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right_id));
			getIntent().putExtra("delete", isDelete);
		}else if(type==1){
			
			if(SkinManager.getInstance().needChangeSkin()){
				res=R.drawable.skin_comment_zan_buttom_yes_bg_night;
			}else{
				res=R.drawable.skin_comment_zan_buttom_yes_bg;
			}
			isGood=true;
			TextView like=(TextView) findView(R.id.like_count_id);
			// Example: a displayed count of "12" becomes "13".
			like.setText(String.valueOf((Integer.valueOf(like.getText().toString())+1)));
			findViewById(R.id.like_img_id).setBackgroundResource(res);
		}
		
		super.likeAndDeleteCall(type,isDelete);
	}
	
	@Override
	protected void callCommentRequest(String comment) {
		WzCommentRequest bean=new WzCommentRequest();
		bean.setContent(comment);
		bean.setNickname(SharedPreferencesUtil.getInstance().getUserNick());
		// Uses the displayed title, which is empty until the detail has loaded.
		bean.setTitle(mTitle.getText().toString());
		bean.setId(getIntent().getIntExtra("id", 0));
		sendComment(bean,HttpUrls.Politics+"/Comment");
		super.callCommentRequest(comment);
	}

	/**
	 * EventBus calls this on the main thread; only EVENT_COMMENT_SUCCESS shows a toast, and other
	 * event types are ignored.
	 */
	public void onEventMainThread(AppConstant event) {
		if(event.type==AppConstant.EVENT_COMMENT_SUCCESS){
			DebugUntil.createInstance().toastStr("评论成功，等待审核！");
		}
	}
	@Override
	protected void onStart() {
		AndroidBugActivityPanner.getInstance(this).setListener();
		super.onStart();
	}
	@Override
	protected void onStop() {
		// Removes the listener set in onStart, keeping the two calls paired for each visible
		// period.
		AndroidBugActivityPanner.getInstance(this).removeListener();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Registered once in onActivityCreate, so the comment events stay until the screen closes.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void pageOnStart() {

	}

	@Override
	public void pageOnFinish() {
		// The script calls $, so it only has an effect if the loaded HTML defines it.
		if(mHfItemView!=null){
			mHfItemView.loadUrl("javascript:$('body').css('background-color','#F2F0F1')");
		}
		// The body background is only recoloured in the day skin; the night skin keeps the page's
		// own colour.
		if(!SkinManager.getInstance().needChangeSkin()){
			mWebView.loadUrl("javascript:$('body').css('background-color','#F9F9F9')");
		}
		// Runs each time either web view finishes a page, so content view state 0 is set after the
		// first of them completes.
		isVisableView(0);
	}

	
	@Override
	public void pageOnLoadProgress(int pro) {
		
	}
	
	
}
