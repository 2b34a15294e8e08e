/*
 * Lists the activities the user signed up for through the paged base. The adapter is set before
 * the base setup runs, and the list gets a vertical layout afterwards. The first load starts
 * through emptyLayoutClick, the same path a tap on the empty view takes.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.activity.UserActivityListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.adapter.activity.UserActivityAdapter;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * 我的活动: the activities the user signed up for, paged; a tap shows that sign-up as a record.
 */
public class UserActivityMainActivity extends RecyclerViewBaseRefreshActivity<UserActivityListBean> {

    @Override
    protected int getActivitylayout() {
        return R.layout.app_recycler_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的活动";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        mSuperBaseAdapter = new UserActivityAdapter(this);
        super.onActivityCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        // Sends the page request before isVisableView(3) switches the view state, then lets the
        // base class do its part.
        requestData();
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // getCurrentPage(0) starts the query with "?", so with the base defaults the first page is
        // User + "/Activity?pageSize=20&pageIndex=1".
        AppRequest<List<UserActivityListBean>> request = new AppRequest<>(HttpUrls.User + "/Activity" + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<UserActivityListBean>>() {});
        request(HttpUrls.Req_ActivityList, request, this);
    }

    @Override
    public void onItemClick(View view, UserActivityListBean item, int position) {
        // type 1: the detail screen shows a booking record, fetched by its id.
        Intent in = new Intent().setClassName(this, "com.app.ui.activity.activity.tourism.TourismAppointmentDetailActivity");
        in.putExtra("type", 1);
        in.putExtra("id", item.getID());
        startActivity(in);
        // The base class's item handling still runs after the detail screen is started.
        super.onItemClick(view, item, position);
    }
}
