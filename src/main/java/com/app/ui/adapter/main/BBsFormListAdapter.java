/*
 * Binds a forum post to the shared news column row and fills only its title.
 */
package com.app.ui.adapter.main;

import android.content.Context;

import com.app.bean.bbs.BBsFormListBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

/**
 * A forum post row: its title.
 */
public class BBsFormListAdapter extends BaseAdapter<BBsFormListBean> {

    public BBsFormListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, BBsFormListBean item) {
        return R.layout.news_column_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BBsFormListBean item, int position) {
        holder.setText(R.id.column_item_title_id, item.getTitle());
        // Passing null hides the picture, which a reused row could otherwise still show from an
        // earlier item.
        NewsColumnAdapter.showFace(holder, null);
        super.convert(holder, item, position);
    }
}
