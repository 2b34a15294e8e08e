package com.app.ui.shared;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Sends a ShareModel to one social platform through ShareSDK; the result goes to the listener.
 */
public class ShareUtil {
    /**
     * Platforms by the index shareUtilAll takes: 0 WeChat, 1 QQ, 2 Weibo, 3 WeChat moments, 4 QQ zone.
     */
    private static final String[] PLATFORMS = {"Wechat", "QQ", "SinaWeibo", "WechatMoments", "QZone"};
    private Platform.ShareParams mParams;
    private PlatformActionListener mListener;

    public ShareUtil(Context context) {
        // The SDK is set up on each construction, before any platform is looked up.
        ShareSDK.initSDK(context);
    }

    /**
     * Must be called before shareUtilAll, which shares whatever mParams holds.
     */
    public void initShareParams(ShareModel model) {
        mParams = new Platform.ShareParams();
        mParams.setTitle(model.getTitle());
        mParams.setText(model.getText());
        mParams.setUrl(model.getUrl());
        mParams.setImageUrl(model.getImageUrl());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void shareUtilAll(int index) {
        // The index must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException.
        Platform platform = ShareSDK.getPlatform(PLATFORMS[index]);
        platform.setPlatformActionListener(mListener);
        platform.share(mParams);
    }
}
