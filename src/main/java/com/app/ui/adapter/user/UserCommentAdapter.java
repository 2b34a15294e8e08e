/*
 * Adapter for the user's own comments: each row shows the commenter's avatar and nick, the comment
 * time and text, and the source title, all in one fixed layout. The share control in that layout
 * is hidden for every row.
 */
package com.app.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.comment.CommentMyListBean;
import com.app.bean.comment.CommentSource;
import com.app.bean.comment.CommentUserInfo;
import com.app.ui.adapter.BaseAdapter;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class UserCommentAdapter extends BaseAdapter<CommentMyListBean> {

    public UserCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, CommentMyListBean item) {
        return R.layout.user_comment_item_parent_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentMyListBean item, int position) {
        CommentUserInfo user = item.getUser();
        // A null user clears the avatar and nick that a recycled row had.
        if (user != null) {
            ThisAppApplication.downLoadImage(user.getFace(), (ImageView) holder.getView(R.id.comment_user_face_id));
            holder.setText(R.id.comment_user_name_id, user.getNick());
        } else {
            ThisAppApplication.downLoadImage(null, (ImageView) holder.getView(R.id.comment_user_face_id));
            holder.setText(R.id.comment_user_name_id, "");
        }
        // The timestamp goes through AppConfig with a pattern that drops seconds, so two comments
        // within the same minute show the same time.
        holder.setText(R.id.comment_user_time_id, AppConfig.getFormatTime(item.getIntime(), "yyyy-MM-dd HH:mm"));

        holder.setText(R.id.comment_user_comment_id, item.getContent());

        CommentSource source = item.getSource();
        if (source != null) {
            holder.setText(R.id.user_comment_item_title_id, source.getTitle());
        }
        // Hidden on every bind, so no row of this list offers the share control.
        holder.getView(R.id.comment_user_shared_id).setVisibility(View.GONE);
        super.convert(holder, item, position);
    }
}
