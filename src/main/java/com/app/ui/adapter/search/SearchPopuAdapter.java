/*
 * Adapter for the search popup list, binding each advert bean's title into one fixed row layout
 * and then letting the shared base adapter complete the binding for that position.
 */
package com.app.ui.adapter.search;

import android.content.Context;

import com.app.bean.ad.AppAdvertBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class SearchPopuAdapter extends BaseAdapter<AppAdvertBean> {

    public SearchPopuAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppAdvertBean item, int position) {
        holder.setText(R.id.search_popu_txt_id, item.getTitle());
        super.convert(holder, item, position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, AppAdvertBean item) {
        return R.layout.search_popu_item_layout;
    }
}
