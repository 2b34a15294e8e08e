/*
 * Shows the user-center screen: the login state from preferences (nickname and avatar), a skin
 * switch, and entries that open user screens. init wires views and listeners, paints the stored
 * state, and then requests user info. onSucceed saves the returned face and nick to preferences
 * and repaints from there. EventBus events trigger a refetch after login and a repaint after
 * logout, and toggling the skin switch posts a change event after a short delay.
 */
package com.app.ui.fragment.tabfragment;

import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserChangeInfo;
import com.app.http.HttpUrls;
import com.app.theme.SkinManager;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.user.UserAbortUsActivity;
import com.app.ui.activity.user.UserActivityMainActivity;
import com.app.ui.activity.user.UserBBsMainActivity;
import com.app.ui.activity.user.UserCommentActivity;
import com.app.ui.activity.user.UserFeedBackActivity;
import com.app.ui.activity.user.UserInfoSettingActivity;
import com.app.ui.activity.user.UserLikeMainActivity;
import com.app.ui.activity.user.UserLoginMainActivity;
import com.app.ui.activity.user.UserMessageActivity;
import com.app.ui.activity.user.UserSettingActivity;
import com.app.ui.activity.user.UserWzMainActivity;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.view.switchbuttom.SwitchButton;
import com.app.utils.AppConstant;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

/**
 * 个人中心
 */
public class MainUserFragment extends BaseFragment<UserChangeInfo> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Its checked state mirrors SkinManager.needChangeSkin, and toggling it applies or removes a
     * skin.
     */
    private SwitchButton mSwitchButton;
    private ImageView mUserFace;
    TextView mNick;

    public MainUserFragment() {
        super.noConstructor(R.layout.user_center_main_layout);
    }


    @Override
    protected void init() {
        // Needed for onEventMainThread to receive login and logout events. onDestroy undoes it.
        EventBus.getDefault().register(this);
        //设置title
        mView.findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).setRightIcon(R.drawable.skin_user_center_detting_icon,"R.drawable.skin_user_center_detting_icon", mView.findViewById(R.id.app_title_right_id));
        mSwitchButton = (SwitchButton) mView.findViewById(R.id.user_center_switch_id);
        // The checked state is set before the listener is attached, so restoring it does not run
        // onCheckedChanged and re-apply the skin.
        if (SkinManager.getInstance().needChangeSkin()) {
            mSwitchButton.setChecked(true);
        } else {
            mSwitchButton.setChecked(false);
        }
        mSwitchButton.setOnCheckedChangeListener(this);
        mUserFace = (ImageView) mView.findViewById(R.id.user_center_face_id);
        mNick = (TextView) mView.findViewById(R.id.user_center_name_click_id);
        mView.findViewById(R.id.user_center_face_root_id).setOnClickListener(this);
        mView.findViewById(R.id.app_title_right_root).setOnClickListener(this);
        mView.findViewById(R.id.user_center_like_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_wz_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_pl_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_xx_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_fk_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_lt_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_gx_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_gy_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_yy_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_hy_click_id).setOnClickListener(this);
        // Paints the stored state first, so the header shows something before the response to
        // requestData arrives.
        changeLoginState();
        requestData();
    }

    @Override
    public void onClick(View v) {
        // The likes, wz, comments, messages, forum and activities entries open the login screen
        // instead when the user is not logged in. Settings, feedback, update, about and share need
        // no login.
        int id = v.getId();
        // The avatar row opens profile settings when logged in, and login otherwise.
        if (id == R.id.user_center_face_root_id) {
            if (SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserInfoSettingActivity.class);
            } else {
                startMyActivity(UserLoginMainActivity.class);
            }
        } else if (id == R.id.app_title_right_root) {
            startMyActivity(UserSettingActivity.class);
        } else if (id == R.id.user_center_like_click_id) { //赞过
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserLikeMainActivity.class);
        } else if (id == R.id.user_center_wz_click_id) {//问政
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserWzMainActivity.class);
        } else if (id == R.id.user_center_pl_click_id) { //评论
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserCommentActivity.class);
        } else if (id == R.id.user_center_xx_click_id) {//消息
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserMessageActivity.class);
        } else if (id == R.id.user_center_fk_click_id) {//反馈
            startMyActivity(UserFeedBackActivity.class);
        } else if (id == R.id.user_center_lt_click_id) { //论坛
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserBBsMainActivity.class);
        } else if (id == R.id.user_center_gx_click_id) {//更新
            ((BaseActivity) getActivity()).updateVersion(false);
        } else if (id == R.id.user_center_gy_click_id) {//关于我们
            startMyActivity(UserAbortUsActivity.class);
        } else if (id == R.id.user_center_yy_click_id) {//活动
            if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                startMyActivity(UserLoginMainActivity.class);
                return;
            }
            startMyActivity(UserActivityMainActivity.class);
        } else if (id == R.id.user_center_hy_click_id) {//分享
            ((BaseActivity) getActivity()).sharedShowDialog(null, null, null, null);
        }
        // Reached after every branch except the early returns of the login-gated entries, which
        // skip super.click.
        super.click(v);
    }

    @Override
    protected void requestData() {
        // A GET for user info, parsed into UserChangeInfo through the TypeToken. This fragment is
        // passed as the listener, so the result comes back to onSucceed.
        AppRequest<UserChangeInfo> req = new AppRequest<>(HttpUrls.User, RequestMethod.GET);
        req.setTypeToke(new TypeToken<UserChangeInfo>() {
        });
        request(HttpUrls.Req_UserInfo, req, this, true, false);
        super.requestData();
    }

    @Override
    public void onSucceed(int what, Response<UserChangeInfo> response) {
        // A null body stores nothing, but the view is still repainted from whatever preferences
        // hold.
        if (response.get() != null) {
            SharedPreferencesUtil.getInstance().setUserFace(response.get().getFace());
            SharedPreferencesUtil.getInstance().setUserNick(response.get().getNick());
        }
        changeLoginState();
        super.onSucceed(what, response);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked removes any skin, and checked applies the "night" skin.
        if (!isChecked) {//切换回默认皮肤
            SkinManager.getInstance().removeAnySkin();
        } else {
            SkinManager.getInstance().changeSkin("night");
        }
        // The change event is posted 300 ms after the skin call, through a handler on the current
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_CONVE_CHANGE));
            }
        }, 300);
    }

    public void onEventMainThread(AppConstant event) {
        // Login success triggers a refetch whose onSucceed repaints the view. Logout only repaints
        // from preferences.
        if (event.type == AppConstant.EVENT_LOGIN_SUCCESS) {
            requestData();
        } else if (event.type == AppConstant.EVENT_LOGOUT) {
            changeLoginState();
        }
    }

    /**
     * Reads the login flag, nick and face from preferences, so it reflects whatever onSucceed last
     * stored.
     */
    private void changeLoginState() {
        if (SharedPreferencesUtil.getInstance().getIsLogin()) {
            String nick = SharedPreferencesUtil.getInstance().getUserNick();
            // An empty nick shows a prompt to set one instead of blank text.
            if (StringUtil.isEmptyString(nick)) {
                mNick.setText("设置昵称");
            } else {
                mNick.setText(SharedPreferencesUtil.getInstance().getUserNick());
            }
            String face = SharedPreferencesUtil.getInstance().getUserFace();
            // With no stored face URL, the default avatar is set as the background. Otherwise the
            // URL is downloaded into mUserFace.
            if (StringUtil.isEmptyString(face)) {
                mUserFace.setBackgroundResource(R.drawable.skin_user_center_face);
            } else {
                ThisAppApplication.downLoadImage(SharedPreferencesUtil.getInstance().getUserFace(), mUserFace);
            }
        } else {
            // When logged out, the text is reset and the default avatar is set as the image, not
            // the background.
            mNick.setText("未登录");
            mUserFace.setImageResource(R.drawable.skin_user_center_face);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in init, so events stop reaching this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
