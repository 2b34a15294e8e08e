/*
 * Adapter for the user's liked items, listing each one's title and its time, formatted to the
 * minute, in a single fixed row layout before the base adapter completes the binding.
 */
package com.app.ui.adapter.user;

import android.content.Context;

import com.app.bean.user.UserMyFaceListBean;
import com.app.ui.adapter.BaseAdapter;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class UserLikeAdapter extends BaseAdapter<UserMyFaceListBean> {
    public UserLikeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, UserMyFaceListBean item) {
        return R.layout.user_like_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserMyFaceListBean item, int position) {
        holder.setText(R.id.column_item_top_id, item.getTitle());

        // The pattern drops seconds, so two items whose times fall in the same minute display
        // identically.
        holder.setText(R.id.column_item_noimg_time_id, AppConfig.getFormatTime(item.getIntime(),
                "yyyy-MM-dd HH:mm"));
        super.convert(holder, item, position);
    }
}
