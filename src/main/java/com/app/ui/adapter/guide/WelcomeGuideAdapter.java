/*
 * A banner whose pages are built in code from the drawable ids in mDatas. Each page is a
 * FrameLayout holding a center-cropped image, and only the page at the last index also gets the
 * jump label. Tapping the label writes the first-start flag through SharedPreferencesUtil and then
 * calls the OnJumpClickL set by setOnJumpClickL, if there is one.
 */
package com.app.ui.adapter.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.view.banner.widget.Banner.BaseIndicatorBanner;
import com.app.utils.sharepreferences.SharedPreferencesUtil;

/**
 * The first start's guide: one page per picture (resource ids); the last page has a jump button that leaves the guide (after which the app no longer counts as first started)
 * through OnJumpClickL.
 */
public class WelcomeGuideAdapter extends BaseIndicatorBanner<Integer, WelcomeGuideAdapter> {

    public interface OnJumpClickL {
        void onJumpClick();
    }

    /**
     * May stay null; a tap then only stores the flag.
     */
    private OnJumpClickL mOnJumpClickL;

    public WelcomeGuideAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        mOnJumpClickL = onJumpClickL;
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout page = new FrameLayout(mContext);
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageResource(mDatas.get(position));
        page.addView(img);
        // With a single picture, its page is also the last one and carries the label.
        if (position == mDatas.size() - 1) {
            TextView jump = new TextView(mContext);
            jump.setText("立即体验");
            jump.setTextSize(18);
            jump.setTextColor(0xFFFFFFFF);
            jump.setBackgroundColor(0xFFD81E06);
            jump.setPadding(dp(24), dp(8), dp(24), dp(8));
            jump.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.getInstance().setFirstStartApp(true);
                    if (mOnJumpClickL != null) mOnJumpClickL.onJumpClick();
                }
            });
            // The label is wrapped to its text and pinned to the bottom centre of the page, with
            // dp(60) above the bottom edge.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = dp(60);
            page.addView(jump, lp);
        }
        return page;
    }
}
