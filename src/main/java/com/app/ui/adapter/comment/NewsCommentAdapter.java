/*
 * A ListView adapter over its own comment list: addData appends a page and addOneData puts a
 * single comment at the front, each then calling notifyDataSetChanged. getView inflates a row only
 * when no recycled one is given, then fills it through the static bind. It passes the type set by
 * setType, which decides only whether the content is parsed as HTML.
 */
package com.app.ui.adapter.comment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.comment.CommentListBean;
import com.app.bean.comment.CommentUserInfo;
import com.app.utils.AppConfig;
import com.melnefen.basett.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of a news, politics (type 1) or forum (type 2) item. Forum replies carry HTML, so
 * their text is rendered from it.
 */
public class NewsCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentListBean> mData = new ArrayList<>();
    /**
     * Defaults to 0, so until setType is called the content shows as plain text; only 2 turns on
     * HTML parsing.
     */
    private int mType;

    public NewsCommentAdapter(Context context) {
        mContext = context;
    }

    public void setType(int type) {
        mType = type;
    }

    public void addData(List<CommentListBean> data) {
        // A null page is ignored and no refresh is triggered.
        if (data == null) return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A comment just posted goes on top, where the newest comments are.
     */
    public void addOneData(CommentListBean bean) {
        if (bean == null) return;
        mData.add(0, bean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CommentListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they shift whenever addOneData inserts at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_comment_item_layout, parent, false);
        // Every field of the row is set on each call, because a reused convertView still holds the
        // previous comment's values.
        bind(convertView, getItem(position), mType);
        return convertView;
    }

    /**
     * Fills one news_comment_item_layout row; the full comment list binds its rows here too.
     */
    public static void bind(View row, CommentListBean item, int type) {
        CommentUserInfo user = item.getUser();
        ((TextView) row.findViewById(R.id.comment_user_name_id)).setText(user == null ? "" : user.getNick());
        ImageView face = (ImageView) row.findViewById(R.id.comment_user_face_id);
        // A missing user, a null face or an empty face string all fall back to the default
        // drawable; setting it explicitly keeps a recycled row from showing another user's
        // picture.
        if (user != null && user.getFace() != null && user.getFace().length() > 0)
            ThisAppApplication.downLoadImage(user.getFace(), face);
        else face.setImageResource(R.drawable.skin_user_center_face);
        // A null content becomes an empty string before it is shown or parsed as HTML.
        String content = item.getContent() == null ? "" : item.getContent();
        ((TextView) row.findViewById(R.id.comment_user_comment_id)).setText(type == 2 ? Html.fromHtml(content) : content);
        ((TextView) row.findViewById(R.id.comment_user_time_id)).setText(AppConfig.getFormatTime(item.getIntime(), "yyyy-MM-dd HH:mm"));
    }
}
