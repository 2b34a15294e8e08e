/*
 * Shows each ColumnListBean as one banner page: an image layout whose picture is the item's first
 * face entry, loaded through ThisAppApplication.downLoadImage, with the item's title set on the
 * indicator's text view. Scrolling follows window attachment, with pauseScroll called on detach
 * and goOnScroll called on attach.
 */
package com.app.ui.fragment.orange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.column.ColumnListBean;
import com.app.ui.view.banner.widget.Banner.BaseIndicatorBanner;
import com.app.utils.ViewFindUtils;
import com.melnefen.basett.R;

public class OrangeAppImageBanner extends BaseIndicatorBanner<ColumnListBean, OrangeAppImageBanner> {

    public OrangeAppImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        View view = View.inflate(mContext, R.layout.include_banner_image_layout, null);
        ImageView img = (ImageView) ViewFindUtils.find(view, R.id.banner_img_id);
        // An empty string is the fallback when the face list is null or empty, so downLoadImage
        // always gets a non-null string. Only the first entry is used, so faces [a, b] load a.
        String face = "";
        if (mDatas.get(position).getFace() != null && mDatas.get(position).getFace().size() > 0) {
            face = mDatas.get(position).getFace().get(0);
        }
        ThisAppApplication.downLoadImage(face, img);
        return view;
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        tv.setText(mDatas.get(position).getTitle());
        super.onTitleSlect(tv, position);
    }

    /*从窗口移除时暂停轮播图*/
    @Override
    protected void onDetachedFromWindow() {
        pauseScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        goOnScroll();
        super.onAttachedToWindow();
    }
}
