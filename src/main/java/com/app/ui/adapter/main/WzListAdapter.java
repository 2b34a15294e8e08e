/*
 * Binds a politics question to the shared news column row: the title, the author in the time slot
 * and the reply count, with no picture.
 */
package com.app.ui.adapter.main;

import android.content.Context;

import com.app.bean.wz.WzDetailBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

/**
 * A politics row: title, who asked and the reply count.
 */
public class WzListAdapter extends BaseAdapter<WzDetailBean> {

    public WzListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, WzDetailBean item) {
        return R.layout.news_column_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, WzDetailBean item, int position) {
        holder.setText(R.id.column_item_title_id, item.getTitle());
        holder.setText(R.id.column_item_noimg_time_id, item.getAuthor());
        // Replies get the same suffix as the news rows' comment count; for example, 3 becomes
        // "3评".
        holder.setText(R.id.column_item_noimg_pl_id, item.getReplies() + "评");
        NewsColumnAdapter.showFace(holder, null);
        super.convert(holder, item, position);
    }
}
