/*
 * Lists activities page by page and opens a tapped one through JxNewsMainItemFragment.startItem,
 * which picks the screen from the item's type. The first load runs once, from initRequest, and a
 * tap on the empty layout refreshes again.
 */
package com.app.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.activity.ActivityListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.adapter.main.ActivityListAdapter;
import com.app.ui.fragment.ActivityRecyclerViewRefreshFragment;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * The activity column: activities and votes, each opened by its type.
 */
public class JxNewsMainActivityFragment extends ActivityRecyclerViewRefreshFragment<ActivityListBean> {

    public JxNewsMainActivityFragment() {
        noConstructor(R.layout.jx_activity_list_layout);
    }

    @Override
    protected void init() {
        mAdapter = new ActivityListAdapter(getActivity());
        mAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<ActivityListBean>() {
            @Override
            public void onItemClick(View view, ActivityListBean item, int position) {
                itemClick(item);
            }
        });
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initRequest() {
        // isFirst is set on the first call, so only that call refreshes and later calls do
        // nothing.
        if (!isFirst) {
            isFirst = true;
            onRefresh();
        }
    }

    @Override
    protected void emptyLayoutClick() {
        onRefresh();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // getCurrentPage(0) adds the page size and the current page index to the activity URL, so
        // a load-more fetches the next page from the same base.
        AppRequest<List<ActivityListBean>> request = new AppRequest<>(HttpUrls.Activity + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<ActivityListBean>>() {
        });
        request(HttpUrls.Req_ActivityList, request, this);
    }

    @Override
    protected void itemClick(ActivityListBean item) {
        // The ID goes over as a string parameter and no link is passed, so the item's type alone
        // decides which screen opens.
        JxNewsMainItemFragment.startItem(getActivity(), item.getType(), "" + item.getID(), null, item.getTitle());
    }
}
