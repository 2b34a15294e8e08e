/*
 * Loads a page of ColumnListBean items for the group set with setGroupId and shows them in a
 * two-column grid. On a refresh response, up to the first five items are taken out of the response
 * list and sent to a banner header, which is created once and reused. The remaining items go to
 * the base class's success handling. Taps on a grid row and taps on a banner page both end in
 * onItemClick, which opens NewsDetailActivty with the item's ID.
 */
package com.app.ui.fragment.orange;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.app.bean.column.ColumnListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.main.NewsDetailActivty;
import com.app.ui.adapter.orange.VideoGridAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class VideoGridFragment extends RecyclerViewBaseRefreshFragment<ColumnListBean> implements SuperBaseAdapter
        .SpanSizeLookup {

    private String mGroupId;
    private OrangeAppImageBanner mAppImageBanner;

    public VideoGridFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    protected void init() {
        super.init();
        // The span lookup and the item click listener are both this fragment, so getSpanSize and
        // onItemClick below serve the adapter.
        mSuperBaseAdapter = new VideoGridAdapter(getActivity());
        mSuperBaseAdapter.setSpanSizeLookup(this);
        GridLayoutManager gl = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gl);
        mRecyclerView.setAdapter(mSuperBaseAdapter);
        recycleItemClick();
    }

    private void recycleItemClick() {
        mSuperBaseAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
        super.emptyLayoutClick();
    }

    @Override
    public void initRequest() {
        // isFirst becomes true on the first successful response, so the refresh spinner is forced
        // on only for requests made before any data has arrived.
        if (!isFirst) {
            mRecyclerView.setRefreshing(true);
        }
        super.initRequest();
    }

    @Override
    protected void requestData() {
        AppRequest<List<ColumnListBean>> request = new AppRequest<List<ColumnListBean>>(HttpUrls.V2_NEWS_ITEM +
                mGroupId + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<ColumnListBean>>() {
        });
        request(HttpUrls.Req_Video, request, this);
    }

    /**
     * 处理取第一个轮播
     *
     * @param columnBeens
     */
    protected void addGridTopPager(List<ColumnListBean> columnBeens) {
        // The header count guards creation, so the header is inflated and the click listener is
        // attached only once. Later refreshes reuse mAppImageBanner and only swap its source.
        if (mSuperBaseAdapter.getHeaderViewCount() == 0) {
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.orange_banner_layout, null);
            mSuperBaseAdapter.addHeaderView(headView);
            mAppImageBanner = (OrangeAppImageBanner) headView.findViewById(R.id.convenientBanner_id);
            AppConfig.setViewLayoutViewHeight(mAppImageBanner, 420, 756, AppConfig.getScreenWidth());
            mAppImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // The banner position is mapped back to its bean. The view is passed as null
                    // because the tap comes from a banner page, not a grid row.
                    ColumnListBean columnListBean = mAppImageBanner.getItemPosition(position);
                    VideoGridFragment.this.onItemClick(null, columnListBean, position);
                }
            });
        }

        if (mAppImageBanner != null)
            mAppImageBanner.setSource(columnBeens).startScroll();
    }

    @Override
    public void onItemClick(View view, ColumnListBean item, int position) {
        Intent intent = new Intent();
        intent.putExtra("id", item.getID());
        startMyActivity(intent, NewsDetailActivty.class);
        super.onItemClick(view, item, position);
    }

    @Override
    public void onSucceed(int what, Response<List<ColumnListBean>> response) {
        isFirst = true;
        // Only refresh responses feed the banner. Load-more pages go straight to the base class
        // with nothing removed.
        if (!isRefresh) {
            super.onSucceed(what, response);
        } else {
            List<ColumnListBean> lists = response.get();
            if (lists != null && lists.size() > 0) {
                List<ColumnListBean> columnBeenList = new ArrayList<>();
                // The banner is capped at five items. For example, 12 results give 5 banner items
                // and leave 7, while 3 results give all 3 to the banner and leave 0.
                if (lists.size() > 5) {
                    // The sublist is copied into a new list before any removal, because
                    // structurally changing the backing list would invalidate a subList view.
                    columnBeenList.addAll(lists.subList(0, 5));
                } else {
                    columnBeenList.addAll(lists);
                }
                if (columnBeenList.size() > 0) {
                    // Removing index 0 once per banner item drops exactly the first n entries,
                    // which are the ones just copied.
                    for (int x = 0; x < columnBeenList.size(); x++) {
                        lists.remove(0);
                    }
                    addGridTopPager(columnBeenList);
                }

                // When every item went to the banner, the base class does not get the response;
                // the grid is emptied and the loading indicators are stopped.
                if (columnBeenList.size() > 0 && lists.size() == 0) {
                    isVisableView(0);
                    mSuperBaseAdapter.clearAll();
                    mRecyclerView.completeLoadMore();
                    mRecyclerView.completeRefresh();
                } else {
                    super.onSucceed(what, response);
                    // This size is taken after the banner items were removed. For example, 20
                    // fetched leaves 15, so load more stays on, while 18 fetched leaves 13, which
                    // sets no-more. When the adapter then holds fewer than 10 items, load more is
                    // also turned off.
                    if ((response.get().size()) < 15) {
                        mRecyclerView.setNoMore(true);
                        if (mSuperBaseAdapter.getItemCount() < 10)
                            mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                }
            } else {
                // A null or empty response still goes to the base class, so its own empty-data
                // handling applies.
                super.onSucceed(what, response);
            }
        }
    }


    /**
     * The method invoked to lookup the  span size for a given position.
     *
     * @param gridLayoutManager The  manager instance.
     * @param position          The position of the item for which does it own a few columns.
     * @return The span of the current position.
     */
    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Returns 1 for any position it is asked about, so each such item takes one of the two
        // columns set in init.
        return 1;
    }
}
