/*
 * Shows the launch screen. Depending on a stored start flag, it either shows a three-page guide
 * pager or requests a launch advert, and every path ends in MainActivity. On the advert path a
 * 5-second wait timer starts along with the request. The request's success or failure cancels that
 * timer and starts a 3-second one, and both timers report to this activity's onTick and onFinish.
 * Whichever timer finishes calls startMainAcivity, so the screen moves on even if the request
 * never answers. onDestroy cancels both timers and the request so nothing fires after the activity
 * is gone.
 */
package com.app.ui.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertBean;
import com.app.http.CallServer;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.MainActivity;
import com.app.ui.adapter.guide.WelcomeGuideAdapter;
import com.app.ui.view.banner.anim.select.ZoomInEnter;
import com.app.utils.AppConfig;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<List<AppAdvertBean>> implements GuideCountDownTimer.countDownTimerImpl{

    private ImageView mWelImg;
    private TextView mTimeText;
    private GuideCountDownTimer mCountDownTimer;
    private GuideCountDownTimer mWaitTimer;

    private boolean isAdvert;
    private long mCountDownInterval = 1 * 1000L;//计时间隔

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds while the base class's onCreate
        // runs.
        isWelCome = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mWelImg = (ImageView) findView(R.id.welcome_img_id);
        mTimeText = (TextView) findView(R.id.welcome_time_txt_id);
        isFirst();
    }

    /**
     * A true stored flag takes the advert path. Otherwise the guide pager is shown with no timer
     * or request, and its jump button is the only way on.
     */
    private void isFirst(){
        if (SharedPreferencesUtil.getInstance().getFirstStartApp()){
            findViewById(R.id.welcome_root_id).setVisibility(View.VISIBLE);
            requestData();
            mWelImg.setVisibility(View.VISIBLE);
            waitAllTime();//广告请求没有回调时，到时间也会跳转
        }else setGuideView();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.welcome_main_layout;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void requestData() {
        AppRequest<List<AppAdvertBean>> req = new AppRequest<>(HttpUrls.Ad+"Loading");
        req.setTypeToke(new TypeToken<List<AppAdvertBean>>() {});
        request(HttpUrls.Req_WELCOMEAD,req,this);
    }

    @Override
    public void onSucceed(int what, Response<List<AppAdvertBean>> response) {
        // A null or empty list still starts the timer, but isAdvert stays false, so onTick shows
        // no countdown and the screen just waits 3 seconds.
        if (response.get() != null && response.get().size() > 0){
            if (mWelImg != null){
                mWelImg.setVisibility(View.VISIBLE);
                ThisAppApplication.downLoadImageWelCome(response.get().get(0).getBanner(),mWelImg);
                // The first advert is kept as the image's tag so click can read its type and param
                // when the image is tapped.
                mWelImg.setTag(response.get().get(0));
            }
            isAdvert = true;
            startTimer();
        }else startTimer();
        super.onSucceed(what, response);
    }


    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.welcome_img_id:
                AppAdvertBean dd = (AppAdvertBean)v.getTag();
                // A missing tag or type 0 gives the tap no target, so the screen stays and the
                // running timer still moves on later.
                if (dd == null)return;
                if (dd.getType() == 0)return;
                // After finish() here, onDestroy cancels the running timer, so the countdown
                // cannot also open MainActivity.
                AppConfig.startTypeActivity(dd.getType(),dd.getParam(),this,true);
                finish();
                break;
            case R.id.welcome_time_txt_id:
                startMainAcivity();
                break;
        }
        super.click(v);
    }

    private void setGuideView(){
        List<Integer> res = new ArrayList<>();
        res.add(R.mipmap.guide1);
        res.add(R.mipmap.guide2);
        res.add(R.mipmap.guide3);
        WelcomeGuideAdapter guide = (WelcomeGuideAdapter)findView(R.id.welcome_guide_id);
        guide.setVisibility(View.VISIBLE);
        guide.setIndicatorWidth(6)
                .setIndicatorHeight(6)
                .setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(ZoomInEnter.class)
                .barPadding(0, 10, 0, 10)
                .setSource(res)
                .startScroll();
        guide.setOnJumpClickL(new WelcomeGuideAdapter.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                startMainAcivity();
            }
        });
    }

    @Override
    public void onFailed(int what, Response<List<AppAdvertBean>> response) {
        startTimer();
        super.onFailed(what, response);
    }

    private void startTimer(){
        // Cancelling the 5-second wait timer stops it from also reaching onFinish and opening
        // MainActivity a second time.
        if (mWaitTimer != null)mWaitTimer.cancel();//如果还在等待中，就取消呀
        if(!isAdvert) {
            mCountDownTimer = new GuideCountDownTimer(3000, mCountDownInterval);//正常没有广告看完3秒跳转
        }else {//有广告情况
            mCountDownTimer = new GuideCountDownTimer(3000, mCountDownInterval);
        }
        mCountDownTimer.setCountDownTimerImpl(this);
        mCountDownTimer.start();
    }

    private void startMainAcivity() {
        // Cancels the advert request in case it is still pending when the screen moves on by skip,
        // timer or guide jump.
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_WELCOMEAD);
        startMyActivity(MainActivity.class);
        finish();
    }

    private void waitAllTime(){//防止请广告卡死，检查请求
        mWaitTimer = new GuideCountDownTimer(5 * 1000L, mCountDownInterval);//5s检查
        mWaitTimer.setCountDownTimerImpl(this);
        mWaitTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (mCountDownTimer != null)mCountDownTimer.cancel();
        if (mWaitTimer != null)mWaitTimer.cancel();
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_WELCOMEAD);
        super.onDestroy();
    }

    /**
     * Left empty so the back key cannot leave the launch screen; only a timer or a click moves on.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Only the advert path shows the skip countdown; the wait timer ticks while isAdvert is
        // still false and stays silent. For example, 2500 ms left shows "2s  跳过" because the
        // integer division truncates.
        if (isAdvert) {
            mTimeText.setVisibility(View.VISIBLE);
            mTimeText.setText((int) (millisUntilFinished / 1000) + "s  跳过");
        }
    }

    @Override
    public void onFinish() {
        // Shows 0s on the label before leaving. Without an advert the label stays hidden and only
        // the switch happens.
        if (isAdvert)mTimeText.setText("0s" + "  跳过");
        startMainAcivity();
    }
}
