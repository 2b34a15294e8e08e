/*
 * Shows one news item, or a line item when the "type" extra is 3, fetched by the "id" extra and
 * rendered as HTML in the web view. The page also shows related items, counters, comments, and
 * like, share and collect actions. emptyLayoutClick starts the detail request. onSucceed fills the
 * page and stores the item as the web view's tag, and only after the page finishes loading does
 * pageOnFinish fetch the comments. Like, share and collect all go through addLikeAndDelete with
 * type codes 1, 2 and 0, and likeAndDeleteCall applies the result to the title icon and the like
 * counter. A comment posted elsewhere arrives as an EventBus event and is added without a reload.
 */
package com.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.linearlistview.LinearListView;

import com.app.bean.column.ColumnListBean;
import com.app.bean.column.RelevantBean;
import com.app.bean.comment.CommentListBean;
import com.app.bean.comment.CommentRequestBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.WebViewBaseActivity;
import com.app.ui.activity.comment.AllCommentActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.adapter.comment.NewsCommentAdapter;
import com.app.ui.view.goodview.GoodView;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.ViewFindUtils;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsDetailActivty extends WebViewBaseActivity<ColumnListBean> {

    private NewsCommentAdapter mNewsCommentAdapter;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private ScrollViewFinal mScrollViewFinal;
    private GoodView mGoodView;

    /**
     * Set on the first like tap and again when the like call returns, so later taps only show a
     * toast.
     */
    private boolean isGood;//已经赞过了
    /**
     * Read once from the "type" extra. 3 switches every request from HttpUrls.News to
     * HttpUrls.Line; any other value, including the default 0, uses News.
     */
    private int mType;

    @Override
    protected int getActivitylayout() {
        return R.layout.news_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class's onCreate
        // runs.
        isNavigationClick = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Registration is paired with the unregister in finish(), and in onDestroy() for an
        // activity that ends without finish().
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("type",0);
        // The web view and the scroll layout are assigned before super.onActivityCreate, so they
        // already exist when the base setup runs.
        webView = (WebView)findView(R.id.app_include_webview_id);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout)findView(R.id.ptr_layout);
        mScrollViewFinal = (ScrollViewFinal)findView(R.id.detail_scrollview_id);
        mPtrClassicFrameLayout.setEnablePullRefresh(false);//关闭了刷新
        mScrollViewFinal.setNoLoadMoreHideView(true);
        mScrollViewFinal.setHasLoadMore(false);//关闭了加载更多设置
        super.onActivityCreate(savedInstanceState);
        // The first load goes through emptyLayoutClick, the same path a retry from the empty
        // layout takes.
        emptyLayoutClick();
    }

    private void initRecommendNews(List<RelevantBean> bean){
        LinearLayout recommendRoot = (LinearLayout)findView(R.id.news_detail_recommed_root_id);
        // The section around the rows is made visible only when there is at least one related
        // item. Each row is inflated without attaching and then added, so it gets recommendRoot's
        // layout params.
        if (bean != null && bean.size() > 0){
            findViewById(R.id.news_detail_recommed_rootparent_id).setVisibility(View.VISIBLE);
            for (int i = 0;i < bean.size();i++){
                View v = LayoutInflater.from(NewsDetailActivty.this).inflate(R.layout.news_details_recommend_item_layout,recommendRoot,false);
                TextView title = (TextView)ViewFindUtils.find(v,R.id.news_detail_recommend_txt_id);
                title.setText(bean.get(i).getRelevant());
                recommendRoot.addView(v);
            }
        }
        // The skin is applied after the rows are added, so new rows take the current day or night
        // look.
        SkinManager.getInstance().injectSkin(recommendRoot);
    }

    private void initComment(List<CommentListBean> data){
        LinearListView listComment = (LinearListView)findView(R.id.detail_comment_listview_id);
        // A new adapter is made on each call. data may be null when this is called from the
        // comment event before any comments were loaded.
        mNewsCommentAdapter = new NewsCommentAdapter(this);
        listComment.setAdapter(mNewsCommentAdapter);
        mNewsCommentAdapter.addData(data);
        setCommentView();
    }

    private void setCommentView(){
        // With at least one comment, the empty placeholder hides and the link to the full comment
        // list shows; with none, it is the other way round.
        findViewById(R.id.detaill_comment_root_id).setVisibility(View.VISIBLE);
        if (mNewsCommentAdapter != null && mNewsCommentAdapter.getCount() > 0){
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.GONE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.comment_click_id:
                showCommentDialog();
                break;
            case R.id.comment_zan_id:
                // Liking is allowed once per screen: isGood is set as the like is sent.
                if (isGood){DebugUntil.createInstance().toastStr("已赞");return;}
                isGood = true;
                String url1 = HttpUrls.News;
                if (mType == 3)url1 = HttpUrls.Line;
                // The like is sent as a GET to the base URL plus "/<id>/Like" with type 1; for
                // example, id 42 gives ".../42/Like". The +1 animation shows right away without
                // waiting for the answer.
                addLikeAndDelete(url1+"/"+getIntent().getIntExtra("id",0)+"/Like",RequestMethod.GET,1);
                if (mGoodView == null)mGoodView = new GoodView(this);
                mGoodView.setTextInfo("+1",getResources().getColor(R.color.skin_day_app_color),12);
                mGoodView.show(v);
                break;
            case R.id.comment_fx_id:
                // Sharing needs the loaded item from the web view's tag, so the tap does nothing
                // before onSucceed stores it.
                if (webView.getTag() == null)return;
                ColumnListBean dd = (ColumnListBean)webView.getTag();
                sharedShowDialog(dd.getBanner(),dd.getContent(),dd.getTitle(),dd.getLink());

                String url2 = HttpUrls.News;
                if (mType == 3)url2 = HttpUrls.Line;
                // The share is reported with type 2 right after the share dialog is shown.
                addLikeAndDelete(url2+"/"+getIntent().getIntExtra("id",0)+"/Share",RequestMethod.GET,2);
                break;
            case R.id.app_title_right_root:
                if (!SharedPreferencesUtil.getInstance().getIsLogin()){
                    DebugUntil.createInstance().toastStr("登录了才可以收藏！");
                    startMyActivity(UserLoginMainActivity.class);return;
                }
                String url3 = HttpUrls.News;
                if (mType == 3)url3 = HttpUrls.Line;
                // The "delete" extra holds whether the item is collected now: true sends DELETE to
                // remove it, false sends GET to add it. likeAndDeleteCall writes it back, so an
                // onSucceed with isIsCollection true makes the next tap a DELETE.
                boolean delete = getIntent().getBooleanExtra("delete",false);
                if (delete)
                    addLikeAndDelete(url3+"/"+getIntent().getIntExtra("id",0)+"/Collection",RequestMethod.DELETE,0);
                else addLikeAndDelete(url3+"/"+getIntent().getIntExtra("id",0)+"/Collection",RequestMethod.GET,0);
                break;
            case R.id.detail_comment_not_id:
                Intent in = new Intent();
                in.putExtra("type",1);
                in.putExtra("id",getIntent().getIntExtra("id",0));
                startMyActivity(in,AllCommentActivity.class);
                break;
        }
        super.click(v);
    }

    @Override
    protected void likeAndDeleteCall(int type, boolean isDelete) {
        // Type 0 is collect. isDelete true picks the "yes" icon and false the plain one, each in a
        // night variant when the night skin is active.
        if (type == 0) {
            int res = 0;
            if (SkinManager.getInstance().needChangeSkin()) {
                if (!isDelete)res = R.drawable.skin_like_bg_night;
                else res = R.drawable.skin_like_yes_bg_night;
            }else {
                if (!isDelete)res = R.drawable.skin_like_bg;
                else res = R.drawable.skin_like_yes_bg;
            }
            setRightIcon(res,"R.drawable.skin_like_bg",findViewById(R.id.app_title_right_id));
            getIntent().putExtra("delete",isDelete);
        } else if (type == 1) {
            int res = 0;
            if (SkinManager.getInstance().needChangeSkin()) {
                res = R.drawable.skin_comment_zan_buttom_yes_bg_night;
            }else {
               res = R.drawable.skin_comment_zan_buttom_yes_bg;
            }
            TextView like = (TextView)findView(R.id.like_count_id);
            // Adds one to the number shown; for example, "12" becomes "13". The text was set from
            // getLikeCount in onSucceed, so it parses as an int.
            like.setText(String.valueOf(Integer.valueOf(like.getText().toString()) + 1));
            isGood = true;
            findViewById(R.id.like_img_id).setBackgroundResource(res);
        }
        // Type 2, the share, changes nothing on screen here before the base call.
        super.likeAndDeleteCall(type,isDelete);
    }

    @Override
    protected void callCommentRequest(String comment) {
        CommentRequestBean bean = new CommentRequestBean();
        bean.setContent(comment);
        // The comment is keyed by the item id and posted to the base URL plus "/Comment".
        bean.setKey(getIntent().getIntExtra("id", 0));
        String url = HttpUrls.News;
        if (mType == 3)url = HttpUrls.Line;
        sendComment(bean,url+"/Comment");
        super.callCommentRequest(comment);
    }

    @Override
    protected void requestData() {
        String url = HttpUrls.News;
        if (mType == 3)url = HttpUrls.Line;
        AppRequest<ColumnListBean> req = new AppRequest<>(url+"/"+getIntent().getIntExtra("id",0), RequestMethod.GET);
        req.setTypeToke(new TypeToken<ColumnListBean>() {});
        request(HttpUrls.Req_NewsDetail,req,this,true,false);
    }

    private void getComment(){
        String url = HttpUrls.News;
        if (mType == 3)url = HttpUrls.Line;
        // Only the first page, with a size of 19, is loaded here; further comments are reached
        // through AllCommentActivity via the comment link.
        AppRequest<List<CommentListBean>> req = new AppRequest<>(url+"/"+getIntent().getIntExtra("id",0)+"/Comment?pageSize=19&pageIndex=1",RequestMethod.GET);
        req.setTypeToke(new TypeToken<List<CommentListBean>>() {});
        request(HttpUrls.Req_NewsComment,req, new HttpListener<List<CommentListBean>>() {
            @Override
            public void onSucceed(int what, Response<List<CommentListBean>> response) {
                initComment(response.get());
            }

            // A failed comment load leaves the comment section hidden, since only initComment,
            // through setCommentView, makes it visible.
            @Override
            public void onFailed(int what, Response<List<CommentListBean>> response) {

            }
        },true,false);
    }

    @Override
    public void onSucceed(int what, Response<ColumnListBean> response) {
        if (response.get() != null){
            isVisableView(0);
            // The item is tagged before the content loads so the share button can use it. The
            // collect icon and the "delete" extra are then set from isIsCollection.
            webView.setTag(response.get());
            loadTextHtml(AppConfig.getStringToImg(response.get().getContent()));
            likeAndDeleteCall(0, response.get().isIsCollection());
            initRecommendNews(response.get().getRelevant());
            TextView like = (TextView)findView(R.id.like_count_id);
            TextView shared = (TextView)findView(R.id.shared_count_id);
            like.setText(""+response.get().getLikeCount());
            shared.setText(""+response.get().getShareCount());
            TextView plnum = (TextView)findView(R.id.detail_comment_number_id);
            plnum.setText(""+response.get().getCommentCount());
        }else isVisableView(1);
        super.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<ColumnListBean> response) {
        isVisableView(2);
        super.onFailed(what, response);
    }

    @Override
    protected void emptyLayoutClick() {
        requestData();
        // State 3 is set while the request started just above is pending.
        isVisableView(3);
        super.emptyLayoutClick();
    }
    /**
     * EventBus delivers to onEventMainThread methods on the main thread, so views can be changed
     * here directly.
     */
    public void onEventMainThread(AppConstant event) {
        if (event.type == AppConstant.EVENT_COMMENT_SUCCESS){
            // An empty adapter is made first if comments were never loaded, so addOneData has a
            // list to go into.
            if (mNewsCommentAdapter == null)initComment(null);
            // Scrolls down by the top content's measured height plus the space_6 offset.
            mScrollViewFinal.scrollTo(0, findViewById(R.id.detail_top_child_root_id).getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen.space_6));
            mNewsCommentAdapter.addOneData((CommentListBean) event.getObj());
            TextView txt = (TextView)findView(R.id.detail_comment_number_id);
            // The count text was set from getCommentCount, so it parses as a number; for example,
            // "5" becomes "6".
            int num = Integer.valueOf(txt.getText().toString());
            txt.setText(""+(num+1));
            setCommentView();
        }
    }
    @Override
    public void finish() {//必须在这里取消eventbus注册，不然还会不断的有eventbus接收
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The check avoids a second unregister after finish() has already run.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void pageOnFinish() {
        // With the day skin, the page background is set by a script that calls $ in the loaded
        // page. The night skin leaves the page's background as loaded.
        if (!SkinManager.getInstance().needChangeSkin()){
            webView.loadUrl("javascript:$('body').css('background-color','#F9F9F9')");
        }
        // Comments are fetched each time the page finishes loading, so they follow the article
        // rather than racing it.
        getComment();
    }
}
