/*
 * Adapter for the user's message list: each message's content fills the title text view of one
 * fixed row layout, and the base adapter then completes the binding for that position.
 */
package com.app.ui.adapter.user;

import android.content.Context;

import com.app.bean.user.UserMessageBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class UserMsgAdapter extends BaseAdapter<UserMessageBean> {
    public UserMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, UserMessageBean item) {
        return R.layout.user_msg_item_layout;
    }


    @Override
    protected void convert(BaseViewHolder holder, UserMessageBean item, int position) {
        holder.setText(R.id.user_xx_item_title_id, item.getContent());
        super.convert(holder, item, position);
    }
}
