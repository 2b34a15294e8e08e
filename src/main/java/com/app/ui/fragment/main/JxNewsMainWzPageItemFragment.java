/*
 * Lists politics items in a pull-to-refresh recycler. mTypeView picks the source: with
 * AppConstant.IS_USER_WZ the url is the user's Politics path, and any other value uses the shared
 * politics list. init shows a cached copy of the first page when one exists, then builds the
 * request from the same url. A row click opens the item as a Politics-type entry.
 */
package com.app.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.ad.AppAdvertEnum;
import com.app.bean.wz.WzDetailBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.adapter.main.WzListAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConstant;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * Politics items; with setTypeView(1004) (AppConstant.IS_USER_WZ) the user's own, loaded at once
 * since its screen holds no tabs.
 */
public class JxNewsMainWzPageItemFragment extends RecyclerViewBaseRefreshFragment<WzDetailBean> {
    /**
     * This must be set before init runs, since both init and getListUrl read it.
     */
    private int mTypeView;

    public JxNewsMainWzPageItemFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    public void setTypeView(int typeView) {
        mTypeView = typeView;
    }

    @Override
    protected void init() {
        mSuperBaseAdapter = new WzListAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<WzDetailBean> cache = getCache(getListUrl());
        if (cache != null) {
            mSuperBaseAdapter.addData(cache);
            isVisableView(0);
        }
        if (mTypeView == AppConstant.IS_USER_WZ) {
            // initRequest only sets the refresh going when isFirst is false; the recycler exists
            // at this point because super.init has run.
            initRequest();
        }
    }

    @Override
    public void initRequest() {
        if (!isFirst && mRecyclerView != null) {
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
    }

    private String getListUrl() {
        // With IS_USER_WZ the url is HttpUrls.User + "/Politics" followed by the page part from
        // getCurrentPage(0); any other value gives HttpUrls.Politics followed by that same part.
        return (mTypeView == AppConstant.IS_USER_WZ ? HttpUrls.User + "/Politics" : HttpUrls.Politics)
                + getCurrentPage(0);
    }

    @Override
    protected void requestData() {
        AppRequest<List<WzDetailBean>> request = new AppRequest<>(getListUrl());
        request.setTypeToke(new TypeToken<List<WzDetailBean>>() {
        });
        request(HttpUrls.Req_WzList, request, this);
    }

    @Override
    public void onItemClick(View view, WzDetailBean item, int position) {
        // The type passed is always the Politics index, whatever the bean holds, unlike the live
        // list, which passes item.getType().
        JxNewsMainItemFragment.startItem(getActivity(), AppAdvertEnum.Politics.getIndex(), "" + item.getID(),
                item.getLink(), item.getTitle());
    }
}
