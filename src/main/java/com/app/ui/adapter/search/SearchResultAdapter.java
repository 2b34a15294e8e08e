/*
 * Adapter for search results that picks between two row layouts for each item, depending on
 * whether it carries a cover image, then binds the title and, when present, the image.
 */
package com.app.ui.adapter.search;

import android.content.Context;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.search.SearchResultBean;
import com.app.ui.adapter.BaseAdapter;
import com.app.utils.StringUtil;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class SearchResultAdapter extends BaseAdapter<SearchResultBean> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, SearchResultBean item) {
        int type;

        // An empty face string selects the text-only layout; any other value selects the one-image
        // layout.
        String face = item.getFace();
        if (StringUtil.isEmptyString(face)) {
            type = R.layout.search_column_item_noimg_layout;
        } else {
            type = R.layout.search_column_item_oneimg_layout;
        }
        return type;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultBean item, int position) {
        holder.setText(R.id.column_item_top_id, item.getTitle());

        String face = item.getFace();
        // The image view is looked up only under the same condition that chose the one-image
        // layout, so this method and getItemViewLayoutId must keep testing face the same way.
        if (!StringUtil.isEmptyString(face)) {
            ThisAppApplication.downLoadImage(face, (ImageView) holder.getView(R.id.netimg_night_img_id));
        }
        super.convert(holder, item, position);
    }


}
