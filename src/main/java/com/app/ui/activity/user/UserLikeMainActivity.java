/*
 * Shows the user's collected items as a paged, refreshable vertical list. The list is loaded on
 * create and again each time the empty layout is tapped, and tapping an item opens the screen for
 * that item's type and ID through AppConfig.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.user.UserMyFaceListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.adapter.user.UserLikeAdapter;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

public class UserLikeMainActivity extends RecyclerViewBaseRefreshActivity<UserMyFaceListBean> {

    @Override
    protected int getActivitylayout() {
        return R.layout.app_recycler_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The adapter is assigned before super.onActivityCreate, and the layout manager is set
        // only after that call returns.
        mSuperBaseAdapter = new UserLikeAdapter(this);
        super.onActivityCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        // Used both for the first load on create and for reloads from the empty layout, so both
        // paths send the same request.
        requestData();
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // The page segment from getCurrentPage(0) is appended directly after "/Collection" in the
        // URL.
        AppRequest<List<UserMyFaceListBean>> request  = new AppRequest<>(HttpUrls.User+"/Collection"+getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<UserMyFaceListBean>>(){});
        request(HttpUrls.Req_MYLIKE, request, this);
        super.requestData();
    }

    @Override
    public void onItemClick(View view, UserMyFaceListBean item, int position) {
        // The numeric ID is turned into a string by concatenation before being passed along with
        // the item type.
        AppConfig.startTypeActivity(item.getType(),""+item.getID(),this,false);
        super.onItemClick(view, item, position);
    }
}
