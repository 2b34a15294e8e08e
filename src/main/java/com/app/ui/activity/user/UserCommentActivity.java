/*
 * Shows the user's comments in the paged base with its own adapter. Creation starts the first load
 * through emptyLayoutClick, and a tap opens the item that was commented on, using its source's
 * type and ID.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.comment.CommentMyListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.adapter.user.UserCommentAdapter;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * 我的评论: the user's comments, paged; a tap opens what was commented on.
 */
public class UserCommentActivity extends RecyclerViewBaseRefreshActivity<CommentMyListBean> {

    @Override
    protected int getActivitylayout() {
        return R.layout.app_recycler_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的评论";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mSuperBaseAdapter = new UserCommentAdapter(this);
        super.onActivityCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        requestData();
        // The request goes out first, then view state 3 is shown and the base handler runs.
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // For the first page at the base defaults this is User +
        // "/Comment?pageSize=20&pageIndex=1".
        AppRequest<List<CommentMyListBean>> request = new AppRequest<>(HttpUrls.User + "/Comment" + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<CommentMyListBean>>() {});
        request(HttpUrls.Req_MYCOMMENT, request, this);
    }

    @Override
    public void onItemClick(View view, CommentMyListBean item, int position) {
        // A comment with no source opens nothing, though the base handler still runs.
        if (item.getSource() != null) {
            // The ID becomes a String by concatenation, so 42 becomes "42", and is passed with the
            // source's type to AppConfig.startTypeActivity.
            AppConfig.startTypeActivity(item.getSource().getType(), "" + item.getSource().getID(), this, false);
        }
        super.onItemClick(view, item, position);
    }
}
