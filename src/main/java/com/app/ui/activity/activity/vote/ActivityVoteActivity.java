/*
 * Shows the details of one vote activity, whose id comes from the launching intent, and lets the
 * user browse candidates, vote rankings and popularity rankings, submit an entry, add or remove a
 * collection, share and preview banner images. Creation registers with EventBus, builds the UI and
 * starts the detail request; the response fills the counters, description web view, banner and
 * embedded candidate fragment. The loaded bean is kept as the web view's tag and its share fields
 * are copied into this activity's own intent extras, so click handlers forward them to other
 * screens. Vote-success events update the on-screen counts in place.
 */
package com.app.ui.activity.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.app.bean.activity.vote.ActivityVoteDetailBean;
import com.app.bean.ad.AppAdvertBean;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.fragment.vote.VoteActivityFragment;
import com.app.ui.view.banner.AppImageBanner;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.ui.view.expandablelayout.ExpandIconView;
import com.app.ui.view.expandablelayout.ExpandableLayout;
import com.app.ui.view.webview.MyAppWebView;
import com.app.ui.view.webview.WebViewLoadStatus;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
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
 * Acts as its own span-size lookup, banner click listener and web view load listener.
 */
public class ActivityVoteActivity extends BaseActivity<ActivityVoteDetailBean> implements SuperBaseAdapter.SpanSizeLookup, BaseBanner.OnItemClickL, WebViewLoadStatus {
    private ExpandableLayout expandableLayout0;
    private ExpandableLayout expandableLayout1;
    private ExpandableLayout expandableLayout2;
    private ExpandIconView arrow0;
    private ExpandIconView arrow1;
    private ExpandIconView arrow2;
    private VoteActivityFragment mVoteActivityFragment;
    private MyAppWebView mWebView;
    private AppImageBanner mAppImageBanner;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so vote-success events reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        // Puts type -1 into this activity's own intent, which sets it apart from the 1, 2 and 3
        // that click hands to the player screen.
        getIntent().putExtra("type", -1);
        expandableLayout0 = (ExpandableLayout) this.findViewById(R.id.expandable_layout_0);
        expandableLayout1 = (ExpandableLayout) this.findViewById(R.id.expandable_layout_1);
        expandableLayout2 = (ExpandableLayout) this.findViewById(R.id.expandable_layout_2);
        arrow0 = (ExpandIconView) findView(R.id.arrow_0);
        arrow1 = (ExpandIconView) findView(R.id.arrow_1);
        arrow2 = (ExpandIconView) findView(R.id.arrow_2);
        mWebView = (MyAppWebView) findView(R.id.app_include_webview_id);
        // Arrow views must be found before this runs, because it recolours them for the night
        // skin.
        setArrowNight();
        // Starts the first request: this calls requestData and switches to view state 3 before the
        // response arrives.
        emptyLayoutClick();
        // The fragment is created here and onSucceed later passes it the candidate items through
        // setData.
        initFragment();
        // Flips the third arrow once at start, and each click on its layout flips it again.
        arrow2.switchState(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // creation.
        isNavigationClick = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void emptyLayoutClick() {
        // Every empty-layout click resends the detail request, so a failed or empty load can be
        // retried.
        requestData();
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_vote_detail_layout;
    }

    @Override
    protected String getTitleText() {
        // A null title, because the header comes from the loaded activity data.
        return null;
    }

    private void setArrowNight() {
        // Day skin keeps the arrows' default colour, and only the night skin swaps all three.
        if (SkinManager.getInstance().needChangeSkin()) {
            arrow0.setArrowColor(getResources().getColor(R.color.skin_arrow_img_color_night));
            arrow1.setArrowColor(getResources().getColor(R.color.skin_arrow_img_color_night));
            arrow2.setArrowColor(getResources().getColor(R.color.skin_arrow_img_color_night));
        }
    }

    private void initFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mVoteActivityFragment = new VoteActivityFragment();
        mFragmentTransaction.add(R.id.vote_player_fg_root_id, mVoteActivityFragment);
        // Commits without a state-loss check, so the fragment is still added if the state has
        // already been saved.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void requestData() {
        // The URL is the vote base plus the id extra. For id 12 it is HttpUrls.Vote followed by
        // "12", and a missing id gives 0.
        AppRequest<ActivityVoteDetailBean> req = new AppRequest<>(HttpUrls.Vote + getIntent().getIntExtra("id", 0));
        // The anonymous TypeToken subclass keeps the generic type, so the response is parsed as
        // ActivityVoteDetailBean.
        req.setTypeToke(new TypeToken<ActivityVoteDetailBean>() {
        });
        request(HttpUrls.Req_VOTE, req, this);
    }

    @Override
    public void onSucceed(int what, Response<ActivityVoteDetailBean> response) {
        // A null body takes the else branch to state 1 instead of the filled state 0.
        if (response.get() != null) {
            ActivityVoteDetailBean data = response.get();
            TextView rs = (TextView) findView(R.id.vote_detail_click1);
            TextView tp = (TextView) findView(R.id.vote_detail_click2);
            TextView rq = (TextView) findView(R.id.vote_detail_click3);
            TextView end = (TextView) findView(R.id.vote_detail_end_time);
            TextView start = (TextView) findView(R.id.vote_detail_start_time);
            TextView remark = (TextView) findView(R.id.vote_detail_remark_id);
            // Each counter shows a label and its number on two lines.
            rs.setText("候选数\n" + data.getCandidates());
            tp.setText("累计投票\n" + data.getVotes());
            rq.setText("活动人气\n" + data.getViews());
            // Start and end times are formatted with seconds precision.
            end.setText(AppConfig.getFormatTime(data.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            start.setText(AppConfig.getFormatTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            remark.setText(data.getRemark());
            // The content is passed through the image helpers and then loaded as HTML.
            mWebView.loadTextToHtml(AppConfig.webViewImgAuto(AppConfig.getStringToImg(data.getContent())));
            // The tag is the only copy of the bean that the share click and the vote-success
            // handler read, and it stays null until the first successful load.
            mWebView.setTag(data);
            // These extras are read again in click and forwarded to the player screens.
            getIntent().putExtra("face", data.getFace());
            getIntent().putExtra("title", data.getTitle());
            getIntent().putExtra("subtitle", data.getSubtitle());
            getIntent().putExtra("sharelink", data.getShareLink());
            mVoteActivityFragment.setData(data.getItems());
            // Sets the collection icon and the "delete" extra from the current collection state,
            // so the first collection click does the right toggle.
            likeAndDeleteCall(0, data.isIsCollection());
            initBanner(data);
            if (data.isUserCanIn()) {//开启投稿
                // The submit button only becomes visible, never hidden, so a later reload where
                // entry is closed leaves it showing.
                findViewById(R.id.vote_detail_click_44).setVisibility(View.VISIBLE);
            }
            isVisableView(0);
        } else {
            isVisableView(1);
        }
        super.onSucceed(what, response);
    }

    private void initBanner(ActivityVoteDetailBean data) {
        List<String> banner;
        // With no banner list, or an empty one, the cover image becomes the only slide.
        if (data.getBanners() == null || data.getBanners().size() == 0) {
            banner = new ArrayList<>();
            banner.add(data.getFace());
        } else {
            banner = data.getBanners();
        }
        List<AppAdvertBean> ls = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            AppAdvertBean bean = new AppAdvertBean();
            bean.setBanner(banner.get(i));
            bean.setTitle(data.getTitle());
            ls.add(bean);
        }
        // Auto-scroll runs only with two or more slides. One image gives isAuto false.
        boolean isAuto = ls.size() > 1;
        mAppImageBanner = (AppImageBanner) findView(R.id.convenientBanner_id);
        // Banner height is set from the 500 and 750 values and the screen width.
        AppConfig.setViewLayoutViewHeight(mAppImageBanner, 500, 750, AppConfig.getScreenWidth());
        mAppImageBanner.setOnItemClickL(this);
        // Touch is disabled, and onItemClick handles taps.
        mAppImageBanner.setSource(ls).setAutoScrollEnable(isAuto).setEnableTouch(false).startScroll();
    }

    @Override
    public void onFailed(int what, Response<ActivityVoteDetailBean> response) {
        // Failure shows state 2, while an empty body shows state 1.
        isVisableView(2);
        super.onFailed(what, response);
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.expand_button) {
            // Each of the three sections works the same way: toggle its layout, then flip its
            // arrow so the arrow follows the layout.
            if (expandableLayout0.isExpanded()) {
                expandableLayout0.collapse();
            } else {
                expandableLayout0.expand();
            }
            arrow0.switchState(true);
        } else if (id == R.id.expand_button1) {
            if (expandableLayout1.isExpanded()) {
                expandableLayout1.collapse();
            } else {
                expandableLayout1.expand();
            }
            arrow1.switchState(true);
        } else if (id == R.id.expand_button2) {
            if (expandableLayout2.isExpanded()) {
                expandableLayout2.collapse();
            } else {
                expandableLayout2.expand();
            }
            arrow2.switchState(true);
        } else if (id == R.id.vote_detail_click_11) {
            // The type sent to the player screen picks its mode: 3 shows candidates with search, 1
            // shows the vote ranking and 2 shows the popularity ranking.
            Intent in = new Intent();
            in.putExtra("type", 3);
            in.putExtra("face", getIntent().getStringExtra("face"));
            in.putExtra("title", getIntent().getStringExtra("title"));
            in.putExtra("subtitle", getIntent().getStringExtra("subtitle"));
            in.putExtra("sharelink", getIntent().getStringExtra("sharelink"));
            in.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(in, ActivityVotePlayerActivity.class);
        } else if (id == R.id.vote_detail_click_22) {
            Intent in = new Intent();
            in.putExtra("type", 1);
            in.putExtra("face", getIntent().getStringExtra("face"));
            in.putExtra("title", getIntent().getStringExtra("title"));
            in.putExtra("subtitle", getIntent().getStringExtra("subtitle"));
            in.putExtra("sharelink", getIntent().getStringExtra("sharelink"));
            in.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(in, ActivityVotePlayerActivity.class);
        } else if (id == R.id.vote_detail_click_33) {
            Intent in = new Intent();
            in.putExtra("type", 2);
            in.putExtra("face", getIntent().getStringExtra("face"));
            in.putExtra("title", getIntent().getStringExtra("title"));
            in.putExtra("subtitle", getIntent().getStringExtra("subtitle"));
            in.putExtra("sharelink", getIntent().getStringExtra("sharelink"));
            in.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(in, ActivityVotePlayerActivity.class);
        } else if (id == R.id.vote_detail_click_44) {//我要投稿
            Intent post = new Intent();
            post.putExtra("id", getIntent().getIntExtra("id", 0));
            startMyActivity(post, ActivityVotePostActivity.class);
        } else if (id == R.id.app_title_right1_id) {
            // Collecting needs a login. Without one the user gets a toast and goes to the login
            // screen, and super.click is skipped.
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                DebugUntil.createInstance().toastStr("登录了才可以收藏！");
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            //collection
            boolean delete = getIntent().getBooleanExtra("delete", false);
            if (delete) {
                addLikeAndDelete(HttpUrls.Vote + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.DELETE, 0);
            } else {
                addLikeAndDelete(HttpUrls.Vote + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.GET, 0);
            }
        } else if (id == R.id.app_title_right_id) {
            // Sharing does nothing until a detail response has set the tag, and super.click is
            // then skipped too.
            if (mWebView.getTag() == null) {
                return;
            }
            ActivityVoteDetailBean data = (ActivityVoteDetailBean) mWebView.getTag();
            sharedShowDialog(data.getFace(), data.getTitle(), data.getSubtitle(), data.getShareLink());
        }
        // Reached for every id except after the two early returns above.
        super.click(v);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Every grid item takes a single span, at any position.
        return 1;
    }

    @Override
    protected void likeAndDeleteCall(int type, boolean isDelete) {
        // Only type 0, the collection call, is handled here, and other types change nothing.
        if (type == 0) {
            int res;
            // Picks one of four icons from skin and collection state, e.g. night skin plus
            // collected gives skin_like_yes_bg_night.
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
            setRightIcon(res, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right1_id));
            // Saving the state lets the next collection click send the opposite request.
            getIntent().putExtra("delete", isDelete);
        }
    }

    public void onEventMainThread(AppConstant event) {
        // Other event types are ignored.
        if (event.type == AppConstant.EVENT_VOTE_TPSUCCESS) {
            ActivityVoteDetailBean del = (ActivityVoteDetailBean) mWebView.getTag();
            // Before the first successful load the tag is null and nothing is updated.
            if (del != null) {
                //投票数+1
                del.setVotes(del.getVotes() + 1);
                TextView tp = (TextView) findView(R.id.vote_detail_click2);
                tp.setText("累积投票\n" + del.getVotes());
                //人气+1
                TextView rq = (TextView) findView(R.id.vote_detail_click3);
                del.setViews(del.getViews() + 1);
                rq.setText("活动人气\n" + del.getViews());
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void pageOnStart() {

    }

    @Override
    public void pageOnFinish() {
        if (!SkinManager.getInstance().needChangeSkin()) {
            // Sets the page background through a jQuery-style $ call, only in the day skin, so it
            // has effect only if the page defines $.
            mWebView.loadUrl("javascript:$('body').css('background-color','#F9F9F9')");//设置WebView的背景色
        }
    }

    @Override
    public void pageOnLoadProgress(int pro) {

    }

    @Override
    public void onItemClick(int position) {
        // Null until initBanner has run after a successful load.
        if (mAppImageBanner != null) {
            CameraSdkParameterInfo info = new CameraSdkParameterInfo();
            ArrayList<String> ls = new ArrayList<>();
            List<AppAdvertBean> data = mAppImageBanner.getSource();
            for (int i = 0; i < data.size(); i++) {
                // Each banner path gets the same fixed host prefix, so the preview receives full
                // URLs.
                ls.add("http://pic.media.example" + data.get(i).getBanner());
            }
            info.setImage_list(ls);
            // The tapped position makes the preview open on that image.
            info.setPosition(position);
            Intent in = new Intent();
            in.putExtra("type", 1);
            Bundle bu = new Bundle();
            // The preview screen reads the image list and position under this key.
            bu.putSerializable("extra_camerasdk_parameter", info);
            in.putExtras(bu);
            startMyActivity(in, PreviewActivity.class);
        }
    }
}
