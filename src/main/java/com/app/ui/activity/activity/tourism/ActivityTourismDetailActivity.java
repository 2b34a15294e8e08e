/*
 * Shows one activity's detail, looked up by the "id" intent extra. The screen has a banner, text
 * fields and two web-view tabs, and it offers booking, map navigation, collecting and sharing.
 * initFragment must run before requestData, because onSucceed writes the content and remark into
 * fragments 0 and 1. The intent doubles as shared state: "delete" holds the current collection
 * state used by the collect button, and "_data" holds the loaded detail used by the share button.
 * Until the response arrives, the address tag and "_data" are unset, so the map and share taps do
 * nothing.
 */
package com.app.ui.activity.activity.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.bean.activity.ActivityDetailBean;
import com.app.bean.ad.AppAdvertBean;
import com.app.bean.area.AreaLocationBean;
import com.app.bean.tab.AppTabEntity;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.fragment.ActivityBaseFragment;
import com.app.ui.fragment.activity.ActivityWebViewFragment;
import com.app.ui.fragment.dialog.MapSelectDialog;
import com.app.ui.view.banner.AppImageBanner;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.ui.view.scrollableLayout.ScrollableLayout;
import com.app.utils.AppConfig;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.dravovo.camerasdk.PreviewActivity;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ActivityTourismDetailActivity extends BaseActivity<ActivityDetailBean> implements BaseBanner.OnItemClickL {

    private CommonTabLayout mTablayout;
    private ScrollableLayout mScrollableLayout;
    /**
     * Indexes line up with tabs, so fragments.get(position) is the page of the selected tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private AppImageBanner mAppImageBanner;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        TextView mPriceNot = findView(R.id.activity_not_price_txt_id);
        mTablayout = findView(R.id.activity_detail_tl_1);
        mScrollableLayout = findView(R.id.activity_scrollableLayout_id);
        AppConfig.setTextViewCenterLine(mPriceNot);//原价设置模式
        initFragment();
        requestData();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_tourism_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Both tabs get an ActivityWebViewFragment. Their HTML is set later from the detail response.
     */
    private void initFragment() {
        ActivityWebViewFragment mActivityWebViewFragment = new ActivityWebViewFragment();
        ActivityWebViewFragment mActivityWebViewFragment2 = new ActivityWebViewFragment();
        fragments.add(mActivityWebViewFragment);
        fragments.add(mActivityWebViewFragment2);
        AppTabEntity mTabEntity = new AppTabEntity("活动介绍", 0, 0);
        AppTabEntity mTabEntity2 = new AppTabEntity("其他说明", 0, 0);

        tabs.add(mTabEntity);
        tabs.add(mTabEntity2);
        mTablayout.setTabData(tabs, this.getSupportFragmentManager(), R.id.activity_detail_viewpager, fragments);
        // The first tab is shown first, so its fragment is registered as the scroll target. The
        // listener below switches the target on each tab change so that the header collapses
        // against the visible page.
        mScrollableLayout.getHelper().setCurrentScrollableContainer((ActivityBaseFragment) fragments.get(0));//存入当前滑动界面
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer((ActivityBaseFragment) fragments.get(position));//存入当前滑动界面
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.activity_yy_click_id) { //提交预约
            // Users who are not logged in are sent to login. Logged-in users go to the booking
            // form with the same activity id.
            if (!SharedPreferencesUtil.getInstance().getIsLogin())
                startMyActivity(UserLoginMainActivity.class);
            else {
                Intent in = new Intent();
                in.putExtra("id", getIntent().getIntExtra("id", 0));
                startMyActivity(in, TourismAppointmentActivity.class);
            }
        } else if (id == R.id.activity_detail_area_click_id) {//地址点击 准备跳转导航
            // The tag is only set in onSucceed when the detail has an address, so a tap before
            // that, or on an activity with no address, is ignored.
            if (v.getTag() != null) {
                MapSelectDialog map = new MapSelectDialog();
                map.setAreaLocationBean((AreaLocationBean) v.getTag());
                map.show(getSupportFragmentManager(), "map");
            }
        } else if (id == R.id.app_title_right1_id) { // 收藏按钮
            // The value true means the activity is currently collected, so the tap sends DELETE.
            // Otherwise it sends GET to add it. likeAndDeleteCall then stores the new state.
            boolean isColl = getIntent().getBooleanExtra("delete", false);
            if (isColl)
                addLikeAndDelete(HttpUrls.Activity + "/" + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.DELETE, 2);
            else addLikeAndDelete(HttpUrls.Activity + "/" + getIntent().getIntExtra("id", 0) + "/Collection", RequestMethod.GET, 2);
        } else if (id == R.id.app_title_right_id) {
            // Sharing works only after a successful load has stored the detail under "_data".
            if (getIntent().getSerializableExtra("_data") != null) {
                ActivityDetailBean data = (ActivityDetailBean) getIntent().getSerializableExtra("_data");
                String face = null;
                // The first banner image is used as the share picture. It stays null when there
                // are no banners.
                if (data.getBanners() != null && data.getBanners().size() > 0) face = data.getBanners().get(0);
                sharedShowDialog(face, data.getSubtitle(), data.getTitle(), data.getLink());
            }
        } else {
            super.click(v);
        }
    }

    @Override
    protected void likeAndDeleteCall(int type, boolean isDelete) {
        // One of four icons is chosen: night-skin or normal, combined with collected or not
        // collected. For example, in night skin with isDelete true it shows
        // skin_like_yes_bg_night.
        int res;
        if (SkinManager.getInstance().needChangeSkin()) {
            if (!isDelete) res = R.drawable.skin_like_bg_night;
            else res = R.drawable.skin_like_yes_bg_night;
        } else {
            if (!isDelete) res = R.drawable.skin_like_bg;
            else res = R.drawable.skin_like_yes_bg;
        }
        setRightIcon(res, "R.drawable.skin_like_bg", findViewById(R.id.app_title_right1_id));
        // The new state is stored so that the next tap on the collect button sends the opposite
        // request.
        getIntent().putExtra("delete", isDelete);
    }


    @Override
    protected void requestData() {
        // The detail is requested for the intent's id. If the id is missing, 0 is used.
        AppRequest<ActivityDetailBean> req = new AppRequest<>(HttpUrls.Activity + getIntent().getIntExtra("id", 0), RequestMethod.GET);
        req.setTypeToke(new TypeToken<ActivityDetailBean>() {
        });
        request(HttpUrls.Req_ActivityDetail, req, this);
        super.requestData();
    }

    //请求成功后处理回调
    @Override
    public void onSucceed(int what, Response<ActivityDetailBean> response) {
        if (response.get() != null) {
            ActivityDetailBean detail = response.get();
            // The banner view is only set up and shown when the detail has images. Otherwise it
            // keeps its layout visibility.
            if (detail.getBanners() != null && detail.getBanners().size() > 0) {
                mAppImageBanner = findView(R.id.activity_convenientBanner_id);
                mAppImageBanner.setOnItemClickL(this);// 处理图片点击
                AppConfig.setViewLayoutViewHeight(mAppImageBanner, 500, 750, AppConfig.getScreenWidth());
                mAppImageBanner.setVisibility(View.VISIBLE);
                List<AppAdvertBean> ls = new ArrayList<>();
                AppAdvertBean ad;
                // Each image path string is wrapped in an AppAdvertBean, because that is what the
                // banner widget takes as its source.
                for (int i = 0; i < detail.getBanners().size(); i++) {
                    ad = new AppAdvertBean();
                    ad.setBanner(detail.getBanners().get(i));
                    ls.add(ad);
                }
                mAppImageBanner.setSource(ls).startScroll();//开始广告定时跳转
            }

            TextView title = findView(R.id.activity_detail_title_id);
            TextView remark = findView(R.id.activity_detail_remark_id);
            TextView bm = findView(R.id.activity_detail_bm_num_id);
            TextView price = findView(R.id.activity_detail_price_id);
            TextView yprice = findView(R.id.activity_not_price_txt_id);
            TextView area = findView(R.id.activity_detail_area_id);
            TextView bmjz = findView(R.id.activity_detail_bm_jz_id);
            TextView bmks = findView(R.id.activity_detail_bm_ks_id);

            title.setText(detail.getTitle());
            remark.setText(detail.getSubtitle());
            // Shows joined versus available places, for example "报名人数：12/30".
            bm.setText("报名人数：" + detail.getJoinCount() + "/" + detail.getPlaces());
            price.setText("" + detail.getPrice());
            yprice.setText("" + detail.getMarket());

            AreaLocationBean loca = detail.getAddress();
            if (loca != null) {
                area.setText(loca.getAddress());
                findViewById(R.id.activity_detail_area_click_id).setTag(loca);
            }

            bmjz.setText(AppConfig.getFormatTime(detail.getDeadline(), "yyyy-MM-dd HH:mm"));
            bmks.setText(AppConfig.getFormatTime(detail.getStartTime(), "yyyy-MM-dd HH:mm"));

            ((ActivityWebViewFragment) fragments.get(0)).setData(detail.getContent());
            ((ActivityWebViewFragment) fragments.get(1)).setData(detail.getRemark());
            // The collect icon and the "delete" extra are brought in line with the server's
            // collection flag.
            likeAndDeleteCall(2, response.get().isIsCollection());// 判断是否收藏，修改收藏状态
            // The detail is cached in the intent for the share button.
            getIntent().putExtra("_data", detail);
        }
        super.onSucceed(what, response);
    }

    @Override
    public void onItemClick(int position) {
        // This is only reachable after onSucceed has filled and attached the banner. It opens the
        // image preview with every banner image and starts at the tapped one.
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        ArrayList<String> ls = new ArrayList<>();
        List<AppAdvertBean> data = mAppImageBanner.getSource();
        for (int i = 0; i < data.size(); i++) {
            // Banner entries hold paths, so a fixed image host is put in front of each one to make
            // a full URL.
            ls.add("http://images.portal.example" + data.get(i).getBanner());
        }
        info.setImage_list(ls);
        info.setPosition(position);
        Intent in = new Intent();
        in.putExtra("type", 1);
        Bundle bu = new Bundle();
        bu.putSerializable("extra_camerasdk_parameter", info);
        in.putExtras(bu);
        startMyActivity(in, PreviewActivity.class);
    }

}
