/*
 * Shows one forum post, chosen by the "id" intent extra: the post body goes into a web view, the
 * title, author, time and counters fill the text views, and related posts and the first page of
 * comments are listed below. The detail request and the comment request are sent together from
 * emptyLayoutClick, each with its own listener, and the loading state ends only when the web view
 * reports the page finished. The favourite, like, share and comment buttons are handled in click,
 * which starts base-class requests whose results come back through likeAndDeleteCall with a type
 * code. Favourite state is kept in the intent's "delete" extra, which each favourite result
 * rewrites so the next tap sends the opposite request.
 */
package com.app.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.linearlistview.LinearListView;

import com.app.bean.bbs.BBsCommentRequest;
import com.app.bean.bbs.BBsFormDetailBean;
import com.app.bean.bbs.BBsFormListBean;
import com.app.bean.comment.CommentListBean;
import com.app.http.HttpListener;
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

public class BBsDetailActivity extends BaseActivity<BBsFormDetailBean> implements WebViewLoadStatus {

    /**
     * Rebuilt on each initComment call; setCommentView reads its count to choose between the empty
     * notice and the see-more button.
     */
    private NewsCommentAdapter mNewsCommentAdapter;
    private MyAppWebView mWebView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private boolean isGood;
    /**
     * Built on the first like and reused after that.
     */
    private GoodView mGoodView;

    public void onCreate(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // AppConstant events.
        EventBus.getDefault().register(this);
        // Set before super.onCreate so the flag already holds its value while the base class's
        // onCreate runs.
        isNavigationClick = true;
        super.onCreate(savedInstanceState);
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
        mPtrClassicFrameLayout = findView(R.id.ptr_layout);
        // Starts with the not-favourited icon; likeAndDeleteCall replaces it once the detail
        // response gives the real favourite state.
        setRightIcon(R.drawable.skin_like_bg, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right_id));
        mPtrClassicFrameLayout.setEnablePullRefresh(false);

        // The first load goes through emptyLayoutClick, so startup and any later call of that
        // method run the same steps.
        emptyLayoutClick();
    }

    protected int getActivitylayout() {
        return R.layout.bbs_detail_layout;
    }

    protected String getTitleText() {
        return "帖子详情";
    }

    @Override
    protected void emptyLayoutClick() {
        // View state 3 is shown while loading; onSucceed, onFailed and pageOnFinish later switch
        // it to 1, 2 or 0.
        isVisableView(3);
        // Both requests go out at once and may finish in either order; the comment list does not
        // wait for the post body.
        requestData();
        getCommentData();

        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {

        // A missing "id" extra falls back to 0, as in every URL built here; for id 42 the path is
        // HttpUrls.BBS + "/42".
        AppRequest<BBsFormDetailBean> req = new AppRequest<>(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0));
        req.setTypeToke(new TypeToken<BBsFormDetailBean>() {
        });
        // This activity is the listener, so the result arrives in the onSucceed and onFailed
        // methods below.
        request(HttpUrls.Req_BBSFORMDETAIL, req, this);
    }


    private void initRecommendNews(List<BBsFormListBean> bean) {
        LinearLayout recommendRoot = findView(R.id.news_detail_recommed_root_id);
        // On a null or empty list it returns before the parent section is made visible, so no
        // related-posts block is shown.
        if (bean == null || bean.size() <= 0)
            return;
        findViewById(R.id.news_detail_recommed_rootparent_id).setVisibility(View.VISIBLE);
        for (int i = 0; i < bean.size(); i++) {
            final View v = LayoutInflater.from(this).inflate(R.layout.news_details_recommend_item_layout, recommendRoot, false);
            // The tag carries the related post's ID into the click listener, which cannot see the
            // loop index.
            v.findViewById(R.id.news_detail_recommend_txt_click_id).setTag(bean.get(i).getID());
            v.findViewById(R.id.news_detail_recommend_txt_click_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    Intent in = new Intent();
                    in.putExtra("id", tag);
                    // Opens another instance of this same screen for the related post.
                    startMyActivity(in, BBsDetailActivity.class);
                }
            });
            TextView title = (TextView) ViewFindUtils.find(v, R.id.news_detail_recommend_txt_id);
            title.setText(bean.get(i).getTitle());
            recommendRoot.addView(v);
        }
        // Runs after every row is added so the newly inflated rows take the current skin.
        SkinManager.getInstance().injectSkin(recommendRoot);
    }

    private void initComment(List<CommentListBean> data) {
        LinearListView listComment = findView(R.id.detail_comment_listview_id);
        mNewsCommentAdapter = new NewsCommentAdapter(this);
        mNewsCommentAdapter.setType(2);
        listComment.setAdapter(mNewsCommentAdapter);
        mNewsCommentAdapter.addData(data);
        setCommentView();
    }

    private void setCommentView() {
        findViewById(R.id.detaill_comment_root_id).setVisibility(View.VISIBLE);
        // With no comments the empty notice shows and the see-more button hides; with one or more,
        // the reverse.
        if (mNewsCommentAdapter == null || mNewsCommentAdapter.getCount() <= 0) {
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.GONE);
        } else {
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.GONE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.VISIBLE);
        }
    }

    public void click(View v) {
        if (v.getId() == R.id.comment_click_id) {//弹出评论
            showCommentDialog();
        } else if (v.getId() == R.id.detail_comment_not_id) {//查看更多评论
            Intent in = new Intent();
            in.putExtra("type", 3);
            in.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(in, AllCommentActivity.class);
        } else if (v.getId() == R.id.app_title_right_root) {//收藏
            // Favouriting needs a login; without one the user is sent to the login screen and no
            // request is made.
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                DebugUntil.createInstance().toastStr("登录了才可以收藏！");
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            // "delete" is true when the post is currently favourited, as written by
            // likeAndDeleteCall, so a tap sends DELETE to unfavourite and otherwise GET to
            // favourite; the trailing 0 is the type code returned to likeAndDeleteCall.
            boolean delete = getIntent().getBooleanExtra("delete", false);
            if (delete) {
                addLikeAndDelete(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.DELETE, 0);
            } else {
                addLikeAndDelete(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.GET, 0);
            }

        } else if (v.getId() == R.id.comment_zan_id) {//点赞
            // A like can be sent only once per screen, because isGood is set as the first like is
            // sent. The "+1" animation plays on the tap that passes this check, before the server
            // replies.
            if (isGood) {
                DebugUntil.createInstance().toastStr("已赞");
                return;
            }
            isGood = true;
            addLikeAndDelete(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0) + "/Like", RequestMethod.GET, 1);

            if (mGoodView == null)
                mGoodView = new GoodView(this);
            mGoodView.setTextInfo("+1", getResources().getColor(R.color.skin_day_app_color), 12);
            mGoodView.show(v);

        } else if (v.getId() == R.id.comment_fx_id && mWebView != null && mWebView.getTag() != null) {//分享
            BBsFormDetailBean data = (BBsFormDetailBean) mWebView.getTag();
            String face = null;
            // The first image, if there is one, becomes the share picture; with none, face stays
            // null.
            if (data.getImages() != null && data.getImages().size() > 0) {
                face = data.getImages().get(0);
            }
            sharedShowDialog(face, data.getText(), data.getTitle(), data.getWebUrl());
            // The share is reported with type code 2, for which likeAndDeleteCall only calls
            // super.
            addLikeAndDelete(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0) + "/Share", RequestMethod.GET, 2);
        }
        super.click(v);
    }

    @Override
    protected void likeAndDeleteCall(int type, boolean isDelete) {
        // Type 0 is the favourite result: isDelete true means favourited and picks a "yes" icon,
        // and the night variants are used when needChangeSkin() is true; for example, day skin
        // with isDelete false gives skin_like_bg.
        if (type == 0) {
            int res;
            if (SkinManager.getInstance().needChangeSkin()) {
                if (!isDelete) {
                    res = R.drawable.skin_like_bg_night;
                } else {
                    res = R.drawable.skin_like_yes_bg_night;
                }
            } else {
                if (!isDelete) {
                    res = R.drawable.skin_like_bg;
                } else {
                    res = R.drawable.skin_like_yes_bg;
                }
            }
            setRightIcon(res, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right_id));
            // Stores the new state so the next favourite tap in click sends the opposite request.
            getIntent().putExtra("delete", isDelete);
        } else if (type == 1) {

            int res;
            if (SkinManager.getInstance().needChangeSkin()) {
                res = R.drawable.skin_comment_zan_buttom_yes_bg_night;
            } else {
                res = R.drawable.skin_comment_zan_buttom_yes_bg;
            }

            isGood = true;
            TextView like = (TextView) findView(R.id.like_count_id);
            // Raises the shown count by one without reloading, so "7" becomes "8"; this relies on
            // the text holding the integer written in onSucceed, since otherwise Integer.valueOf
            // throws NumberFormatException.
            like.setText(String.valueOf(Integer.valueOf(like.getText().toString()) + 1));
            findViewById(R.id.like_img_id).setBackgroundResource(res);
        }

        super.likeAndDeleteCall(type, isDelete);
    }

    @Override
    public void onSucceed(int what, Response<BBsFormDetailBean> response) {
        // A response with no body switches to view state 1 instead of showing the post.
        if (response.get() != null) {
            BBsFormDetailBean detail = response.get();
            TextView title = findView(R.id.news_detail_title_id);
            TextView time = findView(R.id.news_detail_time_id);
            TextView pl = findView(R.id.column_item_noimg_pl_id);
            mWebView = findView(R.id.app_include_webview_id);
            mWebView.setWebViewLoadStatus(this);
            mWebView.setIsBlockImg(false);
            // The bean is kept on the web view's tag, where the share branch of click reads it
            // back.
            mWebView.setTag(detail);
            title.setText(detail.getTitle());
            pl.setText(detail.getReplies() + "");
            time.setText("发帖人：" + detail.getAuthor() + "   " + AppConfig.getFormatTime(detail.getDateline(), "yyyy-MM-dd HH:mm"));
            // The loading state stays until pageOnFinish fires for this HTML.
            mWebView.loadTextToHtml(AppConfig.getStringToImg(detail.getText()));
            initRecommendNews(detail.getRelative());

            TextView like = findView(R.id.like_count_id);
            TextView shared = findView(R.id.shared_count_id);
            like.setText(response.get().getLikeCount() + "");
            shared.setText(response.get().getShareCount() + "");

            TextView plnum = findView(R.id.detail_comment_number_id);
            plnum.setText(detail.getReplies() + "");

            // Reuses the favourite callback to set the title icon and the "delete" extra from the
            // server's favourite flag.
            likeAndDeleteCall(0, response.get().isIsCollection());
        } else {
            isVisableView(1);
        }
        super.onSucceed(what, response);
    }

    private void getCommentData() {
        // Only comment page 1 is fetched; the see-more button opens AllCommentActivity with type 3
        // for the full list.
        AppRequest<List<CommentListBean>> req = new AppRequest<>(HttpUrls.BBS + "/" + getIntent().getIntExtra("id", 0) + "/Comment/1");
        req.setTypeToke(new TypeToken<List<CommentListBean>>() {
        });
        request(HttpUrls.Req_NewsComment, req, new HttpListener<List<CommentListBean>>() {
            @Override
            public void onSucceed(int what, Response<List<CommentListBean>> response) {
                initComment(response.get());
            }

            @Override
            public void onFailed(int what, Response<List<CommentListBean>> response) {

            }
        });
    }

    @Override
    public void onFailed(int what, Response<BBsFormDetailBean> response) {
        // Only the detail request reaches this method; the comment request has its own listener.
        isVisableView(2);
        super.onFailed(what, response);
    }

    @Override
    protected void callCommentRequest(String comment) {
        BBsCommentRequest bean = new BBsCommentRequest();
        bean.setContent(comment);
        // The subject ID comes from the same "id" extra, which falls back to 0.
        bean.setSubjectID(getIntent().getIntExtra("id", 0));
        sendComment(bean, HttpUrls.BBS + "/Reply");
        super.callCommentRequest(comment);
    }

    @Override
    public void pageOnStart() {

    }

    @Override
    public void pageOnLoadProgress(int pro) {

    }

    @Override
    public void pageOnFinish() {
        // In day skin the page body is recoloured through a jQuery call run in the page; in night
        // skin it is left as loaded.
        if (!SkinManager.getInstance().needChangeSkin()) {
            mWebView.loadUrl("javascript:$('body').css('background-color','#F9F9F9')");
        }
        // Loading ends only here, after the post HTML has finished rendering.
        isVisableView(0);
    }

    /**
     * Under EventBus's naming rule, onEventMainThread gets events on the main thread, so the toast
     * runs on the UI thread; only EVENT_COMMENT_SUCCESS is acted on.
     */
    public void onEventMainThread(AppConstant event) {
        if (event.type == AppConstant.EVENT_COMMENT_SUCCESS) {
            DebugUntil.createInstance().toastStr("评论成功，等待审核！");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
