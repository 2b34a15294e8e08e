/*
 * Binds an activity to the shared news column row layout: it sets the title and reuses
 * NewsColumnAdapter.showFace for the picture.
 */
package com.app.ui.adapter.main;

import android.content.Context;

import com.app.bean.activity.ActivityListBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

import java.util.Collections;

/**
 * An activity row: title and picture.
 */
public class ActivityListAdapter extends BaseAdapter<ActivityListBean> {

    public ActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, ActivityListBean item) {
        return R.layout.news_column_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, ActivityListBean item, int position) {
        holder.setText(R.id.column_item_title_id, item.getTitle());
        // The single face string is wrapped in a one-item list for showFace; a null face passes
        // null, which hides the image.
        NewsColumnAdapter.showFace(holder, item.getFace() == null ? null : Collections.singletonList(item.getFace()));
        super.convert(holder, item, position);
    }
}
