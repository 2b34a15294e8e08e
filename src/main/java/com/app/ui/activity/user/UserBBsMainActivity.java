/*
 * Shows the logged-in user's posts using the forum list adapter inside the paged base. The first
 * load runs at creation through emptyLayoutClick, and each row opens the post's detail screen by
 * its ID.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.bbs.BBsFormListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.activity.bbs.BBsDetailActivity;
import com.app.ui.adapter.main.BBsFormListAdapter;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * 我的帖子: the logged-in user's forum posts, newest first; a tap opens the post.
 */
public class UserBBsMainActivity extends RecyclerViewBaseRefreshActivity<BBsFormListBean> {

    @Override
    protected int getActivitylayout() {
        return R.layout.include_recycler_refresh_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的帖子";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mSuperBaseAdapter = new BBsFormListAdapter(this);
        super.onActivityCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        requestData();
        // Same order as a tap on the empty view: the request goes out, then view state 3 is shown.
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // With index 0 the query starts with "?", giving User + "/BBS?pageSize=20&pageIndex=1" for
        // the first page at the base defaults.
        AppRequest<List<BBsFormListBean>> request = new AppRequest<>(HttpUrls.User + "/BBS" + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<BBsFormListBean>>() {
        });
        request(HttpUrls.Req_BBSFORM, request, this);
    }

    @Override
    public void onItemClick(View view, BBsFormListBean item, int position) {
        Intent in = new Intent();
        in.putExtra("id", item.getID());
        // The post's ID is the only extra, under "id"; startMyActivity opens BBsDetailActivity
        // with this intent.
        startMyActivity(in, BBsDetailActivity.class);
    }
}
