package com.app.ui.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.column.ColumnListBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

/**
 * A column's news row: title (greyed once read), its mark for hot / 锐评 / line columns, the
 * comment count and the first picture.
 */
public class NewsColumnAdapter extends BaseAdapter<ColumnListBean> {
    /**
     * Indexed by mViewType, so it must be 0 to 3. 0 has no mark, and its label is hidden.
     */
    private static final String[] MARKS = {"", "热点", "锐评", "在线"};
    private int mViewType;

    public NewsColumnAdapter(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    @Override
    protected int getItemViewLayoutId(int position, ColumnListBean item) {
        return R.layout.news_column_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, ColumnListBean item, int position) {
        holder.setText(R.id.column_item_title_id, item.getTitle());
        setReadView(holder, R.id.column_item_title_id, item.getID());
        holder.setText(R.id.column_item_top_id, MARKS[mViewType]);
        holder.getView(R.id.column_item_top_id).setVisibility(mViewType == 0 ? View.GONE : View.VISIBLE);
        // E.g. a count of 12 shows as "12评".
        holder.setText(R.id.column_item_noimg_pl_id, item.getCommentCount() + "评");
        showFace(holder, item.getFace());
        super.convert(holder, item, position);
    }

    /**
     * Shows the first picture of a row, or hides the picture when there is none.
     */
    static void showFace(BaseViewHolder holder, java.util.List<String> face) {
        ImageView img = (ImageView) holder.getView(R.id.column_item_img_id);
        // Only the first picture is shown. Hiding it when there is none also clears a recycled
        // row.
        if (face != null && face.size() > 0) {
            img.setVisibility(View.VISIBLE);
            ThisAppApplication.downLoadImage(face.get(0), img);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
