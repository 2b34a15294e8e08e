/*
 * Fills BaseIndicatorBanner with AppAdvertBean pages. Each page is a center-cropped ImageView
 * whose picture ThisAppApplication.downLoadImage loads from the advert's banner field. The title
 * bar shows the advert title.
 */
package com.app.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertBean;
import com.app.ui.view.banner.widget.Banner.BaseIndicatorBanner;

/**
 * Banner of advert pictures: each page shows the advert's banner image, the bar its title.
 */
public class AppImageBanner extends BaseIndicatorBanner<AppAdvertBean, AppImageBanner> {

    public AppImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ThisAppApplication.downLoadImage(mDatas.get(position).getBanner(), img);
        return img;
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        tv.setText(mDatas.get(position).getTitle());
        // The base call comes after the text is set, so the base can hide the bar title when the
        // advert has none.
        super.onTitleSlect(tv, position);
    }
}
