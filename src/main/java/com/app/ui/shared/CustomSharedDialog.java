/*
 * Shows a bottom-aligned dialog offering five share targets and a cancel button. Callers set the
 * title, content, url and image path before a button is pressed. Each target button builds a
 * ShareUtil from those fields at click time, starts the share with a target number and then
 * dismisses the dialog. The share result comes back through the PlatformActionListener callbacks,
 * which post a code to mHandler, and the handler shows a success, cancel or failure toast. A show
 * tag containing a colon also stores the text after it as mId.
 */
package com.app.ui.shared;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.app.ThisAppApplication;
import com.app.theme.SkinManager;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.melnefen.basett.R;

import java.util.HashMap;

public class CustomSharedDialog extends DialogFragment implements View.OnClickListener, PlatformActionListener {
    private View mView;
    private Button mCencal;
    private LinearLayout mWx, mQQZone, mQQ, mXl, mWxFriend;
    /**
     * Share fields start empty; getSharedUtil replaces empty content with text and an empty url
     * with defaultUrl.
     */
    private String mTitle = "", mContent = "", mUrl = "";
    private String text = "【江西头条】";
    private String mId, defaultUrl = "";
    private int mType;
    /**
     * Message codes sent to mHandler. handleMessage matches the same values 0X01, 0X02 and 0X03 as
     * literals, so changing a value here needs the matching case changed too.
     */
    private int SHAREC_SUCCESS = 0X01;
    private int SHAREC_CENCAL = 0X02;
    private int SHAREC_FAILE = 0X03;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs before the superclass call and relies on mView, which onCreateView has already
        // inflated by this point.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.shared_dialog, container, false);
        // Sets up the dialog window: no title, a transparent background, closing on an outside
        // touch, the popup animation and bottom gravity.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.findViewById(R.id.shared_root_child_id).getLayoutParams();
        // Stretches the content child to the full screen width so the sheet spans the bottom edge.
        lp.width = AppConfig.getScreenWidth();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        return mView;
    }

    private void init() {
        mCencal = ((Button) mView.findViewById(R.id.shared_cancal_id));
        mQQZone = ((LinearLayout) mView.findViewById(R.id.shared_qqzone_id));
        mQQ = ((LinearLayout) mView.findViewById(R.id.shared_qq_id));
        mWx = ((LinearLayout) mView.findViewById(R.id.shared_wx_id));
        mXl = ((LinearLayout) mView.findViewById(R.id.shared_xl_id));
        mWxFriend = ((LinearLayout) mView.findViewById(R.id.shared_whatfriend_id));
        mCencal.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mXl.setOnClickListener(this);
        mWxFriend.setOnClickListener(this);
        // The skin is applied to the whole view before setImageView adds its gray filter to the
        // icons.
        SkinManager.getInstance().injectSkin(mView);
        setImageView();
    }

    /**
     * Tints the five icon images gray with MULTIPLY only when the skin manager reports that a
     * change is needed; otherwise the icons keep their colours.
     */
    private void setImageView() {
        int[] res = {R.id.shared_root_1_id, R.id.shared_root_2_id, R.id.shared_root_3_id, R.id.shared_root_4_id, R.id.shared_root_5_id};
        for (int i = 0; i < res.length; i++) {
            ImageView img = (ImageView) mView.findViewById(res[i]);
            if (SkinManager.getInstance().needChangeSkin()) {
                img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Like the other setters, this must be called before a target is clicked, since the value is
     * read only when getSharedUtil runs.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }


    //新浪微博
    private void SianWebBo() {
        // The target methods differ only in the number passed to shareUtilAll: WeiXin 0, Qq 1,
        // this one 2, WeiChatFriend 3 and QqZone 4.
        getSharedUtil().shareUtilAll(2);
    }


    private String mImagePath;


    /**
     * A new ShareModel and ShareUtil are built on each click, so each share uses the field values
     * current at that moment, with this dialog as the result listener.
     */
    private ShareUtil getSharedUtil() {
        ShareModel mdle = new ShareModel();
        mdle.setImageUrl(mImagePath);
        if (StringUtil.isEmptyString(mContent)) {
            mdle.setText(text);
        } else {
            mdle.setText(mContent);
        }
        mdle.setTitle(mTitle);
        if (!StringUtil.isEmptyString(mUrl)) {
            mdle.setUrl(mUrl);
        } else {
            mdle.setUrl(defaultUrl);
        }
        ShareUtil util = new ShareUtil(getActivity());
        util.initShareParams(mdle);
        util.setPlatformActionListener(this);
        return util;
    }

    //QQ
    private void Qq() {
        getSharedUtil().shareUtilAll(1);
    }

    //QQZone
    private void QqZone() {
        getSharedUtil().shareUtilAll(4);
    }

    //微信
    private void WeiXin() {
        getSharedUtil().shareUtilAll(0);
    }

    //微信朋友圈
    private void WeiChatFriend() {
        getSharedUtil().shareUtilAll(3);
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    @Override
    public void onClick(View v) {
        // Each target button starts its share and then dismisses the dialog right away; the result
        // toast arrives later through mHandler.
        int id = v.getId();
        if (id == R.id.shared_cancal_id) {
            cancel();
        } else if (id == R.id.shared_qqzone_id) {
            QqZone();
            cancel();
        } else if (id == R.id.shared_qq_id) {
            Qq();
            cancel();
        } else if (id == R.id.shared_wx_id) {
            WeiXin();
            cancel();
        } else if (id == R.id.shared_xl_id) {
            SianWebBo();
            cancel();
        } else if (id == R.id.shared_whatfriend_id) {
            WeiChatFriend();
            cancel();
        }
    }

    /**
     * Puts mUrl on the system clipboard as plain text with an empty label; it copies the url that
     * was set, never defaultUrl.
     */
    public void copy() {
        ClipboardManager cmb = (ClipboardManager) ThisAppApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("", mUrl));
    }

    public void cancel() {
        dismiss();
    }

    /**
     * A tag such as "news:42" sets mId to "42" and mType to 1; a tag without a colon leaves both
     * unchanged. The whole tag is still passed to the superclass.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (tag.contains(":")) {
            String[] arrs = tag.split(":");
            mId = arrs[1];
            mType = 1;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Cancel, complete and error each post their own code to mHandler, so the toast is shown on
     * the thread mHandler belongs to rather than on the callback's thread.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = SHAREC_CENCAL;
        mHandler.sendMessage(msg);
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        Message msg = new Message();
        msg.what = SHAREC_SUCCESS;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = SHAREC_FAILE;
        mHandler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0X01:
                    DebugUntil.createInstance().toastStr("分享成功");
                    break;
                case 0X02:
                    DebugUntil.createInstance().toastStr("取消分享");
                    break;
                case 0X03:
                    DebugUntil.createInstance().toastStr("分享失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
