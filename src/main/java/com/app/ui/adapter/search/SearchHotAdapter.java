/*
 * Adapter for the list of hot search terms: each row is a single string shown in one text view,
 * after which the shared base adapter finishes binding that position.
 */
package com.app.ui.adapter.search;

import android.content.Context;

import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class SearchHotAdapter extends BaseAdapter<String> {
    public SearchHotAdapter(Context context) {
        super(context);
    }


    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        holder.setText(R.id.search_hot_item_txt_id,item);
        super.convert(holder, item, position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, String item) {
        return R.layout.search_hot_item_layout;
    }
}
