/*
 * Binds column items into a two-column grid of image tiles: each row shows the first cover image
 * and the title, and the image view is resized so that two tiles plus their spacing fill the
 * screen width. Every item uses the same row layout.
 */
package com.app.ui.adapter.orange;

import android.content.Context;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.column.ColumnListBean;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.melnefen.basett.R;

import java.util.List;

public class VideoGridAdapter extends SuperBaseAdapter<ColumnListBean> {
    public VideoGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, ColumnListBean item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.video_grid_item_img_id);
        List<String> banner = item.getFace();

        // An absent or empty cover list leaves the url as an empty string, so the loader is still
        // called rather than skipped.
        String url = "";
        if (banner != null && banner.size() > 0) {
            url = banner.get(0);
        }
        ThisAppApplication.downLoadImage(url, imageView);
        holder.setText(R.id.video_grid_item_txt_id, item.getTitle());

        // two columns: subtract four spacings from the screen width, then halve
        float dimension = ThisAppApplication.getInstance().getResources().getDimension(
                R.dimen.space_8) * 4.0F;
        // The cast applies to the difference before the integer halving; for example, a 1080 px
        // screen with a 16 px spacing gives (1080 - 64) / 2 = 508.
        int width = (int) (AppConfig.getScreenWidth() - dimension) / 2;
        int height = 190,originalWidth = 342,afterWidth = width;
        AppConfig.setViewLayoutViewHeight(imageView, height, originalWidth,
                afterWidth);

    }

    @Override
    protected int getItemViewLayoutId(int viewType, ColumnListBean item) {
        return R.layout.video_grid_item_layout;
    }

    @Override
    public ColumnListBean getItem(int position) {
        return super.getItem(position);
    }
}
