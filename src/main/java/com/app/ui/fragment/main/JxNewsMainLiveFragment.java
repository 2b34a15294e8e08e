/*
 * Shows the live video list in a pull-to-refresh recycler. init fills the adapter from the cache
 * stored for the first page's url, initRequest starts a refresh once the tab is shown, and
 * requestData fetches the list through AppRequest with this fragment as the listener. onPause
 * calls the adapter's pauseReleaseAllVideos before the base pause runs, and a row click opens the
 * item through JxNewsMainItemFragment.startItem.
 */
package com.app.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.column.ColumnListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.adapter.main.LiveVideoAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * The live video list; streams play in their rows and stop when the tab is left.
 */
public class JxNewsMainLiveFragment extends RecyclerViewBaseRefreshFragment<ColumnListBean> {

    public JxNewsMainLiveFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    @Override
    protected void init() {
        mSuperBaseAdapter = new LiveVideoAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cache is keyed by the same url that requestData loads, so a stored copy of the first
        // page shows before any network reply.
        List<ColumnListBean> cache = getCache(getListUrl());
        if (cache != null) {
            mSuperBaseAdapter.addData(cache);
            isVisableView(0);
        }
    }

    private String getListUrl() {
        return HttpUrls.VideoLive + getCurrentPage(0);
    }

    @Override
    public void initRequest() {
        // This does nothing before init has built the recycler, and nothing once isFirst is set.
        if (!isFirst && mRecyclerView != null) {
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void emptyLayoutClick() {
        // This is reached from the empty layout's click, which only fires in its error or no-data
        // state; it switches the view state and then reloads through onRefresh.
        isVisableView(3);
        onRefresh();
    }

    @Override
    protected void requestData() {
        AppRequest<List<ColumnListBean>> request = new AppRequest<>(getListUrl());
        request.setTypeToke(new TypeToken<List<ColumnListBean>>() {
        });
        // Req_Video_Live tags the request, and the reply comes back to this fragment as the
        // listener.
        request(HttpUrls.Req_Video_Live, request, this);
    }

    public void pauseReleaseAllVideos() {
        if (mSuperBaseAdapter != null) {
            ((LiveVideoAdapter) mSuperBaseAdapter).pauseReleaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        // The videos are released before the base onPause runs, so no stream keeps playing once
        // the screen is left.
        pauseReleaseAllVideos();
        super.onPause();
    }

    @Override
    public void onItemClick(View view, ColumnListBean item, int position) {
        JxNewsMainItemFragment.startItem(getActivity(), item.getType(), "" + item.getID(), item.getLink(),
                item.getTitle());
    }
}
