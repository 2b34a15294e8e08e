/*
 * Shows one vote item: it loads the item by the "id" intent extra, fills its title, rank, number,
 * votes, participant and popularity views, an HTML body in a web view and an image banner, then
 * loads its first comment page. The loaded bean is kept as the web view's tag and the vote state
 * as the "iscan" intent extra; voting, sharing and the popularity update read them from there.
 * Voting and commenting go through the base activity's request helpers. EventBus events add new
 * comments in place and reload the item after login.
 */
package com.app.ui.activity.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.linearlistview.LinearListView;

import com.app.bean.activity.vote.ActivityVoteProjectDetailBean;
import com.app.bean.ad.AppAdvertBean;
import com.app.bean.comment.CommentListBean;
import com.app.bean.comment.CommentRequestBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.comment.AllCommentActivity;
import com.app.ui.adapter.comment.NewsCommentAdapter;
import com.app.ui.view.banner.AppImageBanner;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.ui.view.webview.MyAppWebView;
import com.app.ui.view.webview.WebViewLoadStatus;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.dravovo.camerasdk.PreviewActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票详情
 */
public class ActivityProjectDetailActivity extends BaseActivity<ActivityVoteProjectDetailBean> implements WebViewLoadStatus, BaseBanner.OnItemClickL {

    private MyAppWebView mWebView;//详情
    private NewsCommentAdapter mNewsCommentAdapter;//评论
    private AppImageBanner mAppImageBanner;

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_vote_project_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mWebView = (MyAppWebView) findView(R.id.app_include_webview_id);
        findViewById(R.id.app_title_right1_id).setVisibility(View.GONE);

        emptyLayoutClick();

        EventBus.getDefault().register(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's own
        // creation runs.
        isNavigationClick = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void emptyLayoutClick() {
        // Sends the detail request and switches the view to state 3 straight after, so the same
        // path serves both first load and retry from the empty layout.
        requestData();
        isVisableView(3);
        super.emptyLayoutClick();
    }


    @Override
    protected void requestData() {
        // The item id comes from the "id" extra, with 0 when it is absent, appended after "Item/".
        AppRequest<ActivityVoteProjectDetailBean> req = new AppRequest<>(HttpUrls.Vote + "Item/" + getIntent().getIntExtra("id", 0));
        req.setTypeToke(new TypeToken<ActivityVoteProjectDetailBean>() {
        });
        request(38, req, this);
    }


    @Override
    public void onSucceed(int what, Response<ActivityVoteProjectDetailBean> response) {
        ActivityVoteProjectDetailBean data = response.get();
        if (data != null) {
            // Content is passed through the image and auto-size helpers before loading as HTML
            // text, not as a URL.
            mWebView.loadTextToHtml(AppConfig.webViewImgAuto(AppConfig.getStringToImg(data.getContent())));
            // The bean is kept on the web view so that sharing and the vote callback can reach it
            // later without a second request.
            mWebView.setTag(data);
            TextView title = (TextView) findView(R.id.vote_project_detail_name_id);
            TextView pm = (TextView) findView(R.id.vote_project_detail_pm_id);
            TextView bh = (TextView) findView(R.id.vote_project_detail_bh_id);
            TextView tps = (TextView) findView(R.id.vote_item_tps_id);
            TextView cyz = (TextView) findView(R.id.vote_project_detail_cyz_id);
            TextView rq = (TextView) findView(R.id.vote_project_detail_rq_id);

            TextView all = (TextView) findView(R.id.detail_comment_number_id);
            all.setText("" + data.getCommentCount());
            title.setText(data.getTitle());
            pm.setText("当前排名：" + data.getRanking());
            bh.setText("编号：" + data.getNumber());
            tps.setText("" + data.getVotes());

            // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
            // participant.
            if (StringUtil.isEmptyString(data.getParticipant())) {
                cyz.setVisibility(View.INVISIBLE);
            }
            cyz.setText("参与者：" + data.getParticipant());
            rq.setText("人气：" + data.getView());
            initBanner(data);
            // The server's vote state goes through setCanVote, which also stores it for GoVote to
            // check.
            setCanVote(data.getCanVote());

            // State 0 follows a loaded bean, 1 a null body and 2 a failed request; comments are
            // fetched only after the detail succeeds.
            isVisableView(0);
            getComment();

        } else {
            isVisableView(1);
        }

        super.onSucceed(what, response);
    }

    /**
     * 设置能否投票
     *
     * @param iscan 0:未投票
     *              1:已投票
     *              2:未开始
     *              3:已结束
     *              4:不能投
     */
    private void setCanVote(int iscan) {
        // The state is written back to the intent so GoVote reads the latest value, including the
        // 1 set after a successful vote.
        getIntent().putExtra("iscan", iscan);
        TextView typ = (TextView) findView(R.id.vote_project_detail_tp_id);
        // Any positive state shows its label on the voted-style background, for example 3 gives
        // "已结束"; 0 keeps the existing text on the vote-style background, and a negative value
        // changes nothing.
        if (iscan > 0) {
            if (iscan == 1)
                typ.setText("已投票");
            else if (iscan == 2)
                typ.setText("未开始");
            else if (iscan == 3)
                typ.setText("已结束");
            else if (iscan == 4)
                typ.setText("不能投");

            // Each style has a night variant, chosen when the skin manager reports a skin change.
            if (SkinManager.getInstance().needChangeSkin()) {
                typ.setBackgroundResource(R.drawable.skin_shape_vote_item_ypl_bg_night);
            } else {
                typ.setBackgroundResource(R.drawable.skin_shape_vote_item_ypl_bg);
            }
        } else {
            if (iscan == 0) {
                if (SkinManager.getInstance().needChangeSkin()) {
                    typ.setBackgroundResource(R.drawable.skin_shape_vote_item_typ_bg_night);
                } else {
                    typ.setBackgroundResource(R.drawable.skin_shape_vote_item_typ_bg);
                }
            }
        }
    }

    /**
     * banner
     */
    private void initBanner(ActivityVoteProjectDetailBean data) {
        List<String> banner;
        // A null or empty banner list falls back to a single slide built from the face image.
        if (data.getBanner() == null || data.getBanner().size() == 0) {
            banner = new ArrayList<>();
            banner.add(data.getFace());
        } else {
            banner = data.getBanner();
        }

        List<AppAdvertBean> ls = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            AppAdvertBean bean = new AppAdvertBean();
            bean.setBanner(banner.get(i));
            ls.add(bean);
        }
        // Auto-scroll is on only with two or more slides, so a single image stays still.
        boolean isAuto = false;
        if (ls.size() > 1) {
            isAuto = true;
        }
        mAppImageBanner = (AppImageBanner) findView(R.id.convenientBanner_id);
        // The banner height is set from the screen width with the 500 and 750 values, so its size
        // follows the device width.
        AppConfig.setViewLayoutViewHeight(mAppImageBanner, 500, 750, AppConfig.getScreenWidth());
        mAppImageBanner.setOnItemClickL(this);
        mAppImageBanner.setSource(ls).
                setAutoScrollEnable(isAuto).
                setEnableTouch(false).
                startScroll();

    }


    @Override
    public void onFailed(int what, Response<ActivityVoteProjectDetailBean> response) {
        // State 2 marks a failed detail request, which the empty layout can retry through
        // emptyLayoutClick.
        isVisableView(2);
        super.onFailed(what, response);
    }

    /**
     * 评论的数据加载完成
     *
     * @param data
     */
    private void initComment(List<CommentListBean> data) {
        LinearListView listComment = (LinearListView) findView(R.id.detail_comment_listview_id);
        // A fresh adapter is built on each call, so a later call replaces the list rather than
        // appending to it.
        mNewsCommentAdapter = new NewsCommentAdapter(this);
        listComment.setAdapter(mNewsCommentAdapter);
        mNewsCommentAdapter.addData(data);
        setCommentView();
    }

    /**
     * 评论状态
     */
    private void setCommentView() {
        // The comment section is shown even with no comments; which of its two child views is
        // visible depends on whether the adapter holds any rows.
        findViewById(R.id.detaill_comment_root_id).setVisibility(View.VISIBLE);
        if (mNewsCommentAdapter != null && mNewsCommentAdapter.getCount() > 0) {
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.GONE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.detail_comment_not_root_id).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_comment_not_id).setVisibility(View.GONE);
        }
    }

    private void getComment() {
        // Only the first page, with 19 comments, is fetched here; the full list opens in
        // AllCommentActivity.
        AppRequest<List<CommentListBean>> req = new AppRequest<>(HttpUrls.Vote + "Item/" + getIntent().getIntExtra("id", 0) + "/Comment?pageSize=19&pageIndex=1", RequestMethod.GET);
        req.setTypeToke(new TypeToken<List<CommentListBean>>() {
        });
        request(HttpUrls.Req_NewsComment, req, new HttpListener<List<CommentListBean>>() {
            @Override
            public void onSucceed(int what, Response<List<CommentListBean>> response) {
                initComment(response.get());
            }

            @Override
            public void onFailed(int what, Response<List<CommentListBean>> response) {
                // A failed load still runs initComment with null, so the section appears in its
                // no-comment state instead of staying hidden.
                initComment(null);
            }
        });
    }

    @Override
    protected void callCommentRequest(String comment) {
        CommentRequestBean bean = new CommentRequestBean();
        bean.setContent(comment);
        // The comment is keyed by the same item id used for the detail request.
        bean.setKey(getIntent().getIntExtra("id", 0));
        sendComment(bean, HttpUrls.Vote + "Item/Comment");
        super.callCommentRequest(comment);
    }


    /**
     * 投票
     */
    private void GoVote() {
        // Voting goes ahead only while the stored state is 0 or below; any positive state makes a
        // tap do nothing.
        int isCan = getIntent().getIntExtra("iscan", 0);
        if (isCan <= 0) {
            AppRequest<String> req = new AppRequest<>(HttpUrls.Vote + "item/" + getIntent().getIntExtra("id", 0) + "/Good");
            req.setTypeToke(new TypeToken<String>() {
            });
            request(HttpUrls.Req_VOTE_ITEMS_VOTE, req, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    // A status of 300 or above is handled like a failure, even though the request
                    // reached onSucceed.
                    if (response.responseCode() >= 300) {
                        error(response);
                        return;
                    }
                    DebugUntil.createInstance().toastStr("投票成功!");
                    dissmisCustomProgressDialog();
                    TextView txt = (TextView) findView(R.id.vote_item_tps_id);
                    // The new count is read back from the text view, which holds the plain integer
                    // set from getVotes; for example "12" becomes "13".
                    int num = Integer.valueOf(txt.getText().toString());
                    txt.setText("" + (num + 1));
                    // Marking the item voted both changes the button and stores 1, which blocks a
                    // second vote.
                    setCanVote(1);

                    TextView rq = (TextView) findView(R.id.vote_project_detail_rq_id);
                    if (mWebView.getTag() != null) {
                        ActivityVoteProjectDetailBean data = (ActivityVoteProjectDetailBean) mWebView.getTag();
                        // Popularity is raised by one on the cached bean as well, so the stored
                        // value matches the view for later reads.
                        data.setView(data.getView() + 1);
                        rq.setText("人气：" + data.getView());
                    }

                    // The "pos" extra, 0 by default, is sent with the success event so a receiver
                    // can tell which list row was voted.
                    EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_VOTE_TPSUCCESS).setObj(getIntent().getIntExtra("pos", 0)));
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    error(response);
                }
            });

            // The progress dialog is shown after the request is queued; it is dismissed on success
            // here, and on the error path only if error() does that.
            shouCustomProgressDialog();
        }
    }


    /**
     * 评论添加成功或需要刷新
     *
     * @param event
     */
    @SuppressWarnings("unused")  //接收事件传来的参数
    public void onEventMainThread(final AppConstant event) {
        if (event.type == AppConstant.EVENT_COMMENT_SUCCESS) {
            // When a comment arrives before the first page loaded, an empty adapter is set up
            // first so the new one can be added.
            if (mNewsCommentAdapter == null) {
                initComment(null);
            }
            mNewsCommentAdapter.addOneData((CommentListBean) event.getObj());
            TextView txt = (TextView) findView(R.id.detail_comment_number_id);
            // The count text holds an integer, set from getCommentCount, and is raised by one to
            // match the added row.
            int num = Integer.valueOf(txt.getText().toString());
            txt.setText("" + (num + 1));
            setCommentView();
        } else if (event.type == AppConstant.EVENT_LOGIN_SUCCESS) {
            // After login the whole item is reloaded, which refreshes the vote state for the
            // signed-in user.
            requestData();
        }
    }

    @Override
    public void finish() {
        // Unregistering here stops events as soon as the screen is closing, before onDestroy runs.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also when the system makes the screen again (e.g. on rotation) without finish().
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.detail_comment_not_id) {
            Intent in = new Intent();
            // Type 4 and the item id tell AllCommentActivity to list this vote item's comments.
            in.putExtra("type", 4);
            in.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(in, AllCommentActivity.class);
        } else if (id == R.id.vote_project_detail_tp_id) {//投票
            GoVote();
        } else if (id == R.id.comment_click_id) {
            showCommentDialog();

        } else if (id == R.id.app_title_right_id) {//分享
            // Sharing waits for the detail to load; before the bean is tagged on the web view the
            // tap is ignored.
            if (mWebView.getTag() == null)
                return;
            ActivityVoteProjectDetailBean data = (ActivityVoteProjectDetailBean) mWebView.getTag();
            sharedShowDialog(data.getFace(), data.getContent(), data.getTitle(), data.getShareLink());
        }
        super.click(v);
    }

    @Override
    public void pageOnStart() {
    }

    @Override
    public void pageOnFinish() {
        // In the day skin the loaded page's body background is set by script, which needs jQuery's
        // $ in the page; in the night skin the page is left as it is.
        if (!SkinManager.getInstance().needChangeSkin()) {
            mWebView.loadUrl("javascript:$('body').css('background-color','#F9F9F9')");
        }
    }

    @Override
    public void pageOnLoadProgress(int pro) {

    }


    @Override
    public void onItemClick(int position) {
        if (mAppImageBanner != null) {
            CameraSdkParameterInfo info = new CameraSdkParameterInfo();
            ArrayList<String> ls = new ArrayList<>();
            List<AppAdvertBean> data = mAppImageBanner.getSource();
            for (int i = 0; i < data.size(); i++) {
                // Each stored banner path is prefixed with a fixed host to give the preview full
                // image addresses.
                ls.add("http://pic.news.example" + data.get(i).getBanner());
            }
            info.setImage_list(ls);
            // The clicked position is passed on so the preview opens at the same image the user
            // tapped.
            info.setPosition(position);

            Intent in = new Intent();
            in.putExtra("type", 1);
            Bundle bu = new Bundle();
            // The parameters go under the "extra_camerasdk_parameter" key with type 1 for
            // PreviewActivity to read.
            bu.putSerializable("extra_camerasdk_parameter", info);
            in.putExtras(bu);
            startMyActivity(in, PreviewActivity.class);
        }
    }

}
