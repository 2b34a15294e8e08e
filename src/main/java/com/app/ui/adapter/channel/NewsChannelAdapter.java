package com.app.ui.adapter.channel;

import android.content.Context;

import com.app.bean.wz.WzPoliticsCityBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

/**
 * A city cell of the channel grids: a politics city shows its Description, a forum city (type 1)
 * its Name.
 */
public class NewsChannelAdapter extends BaseAdapter<WzPoliticsCityBean> {
    private int mType;

    public NewsChannelAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected int getItemViewLayoutId(int position, WzPoliticsCityBean item) {
        return R.layout.channel_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, WzPoliticsCityBean item, int position) {
        // mType starts at 0, so a cell shows the Description until setType(1) is called.
        holder.setText(R.id.channel_item_txt_id, mType == 1 ? item.getName() : item.getDescription());
        super.convert(holder, item, position);
    }
}
