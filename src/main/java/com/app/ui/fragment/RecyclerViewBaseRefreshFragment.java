/*
 * Paged list fragment on a SuperRecyclerView that handles pull-to-refresh, load-more, first-page
 * disk caching, and optional search and banner headers. onRefresh and onLoadMore set isRefresh and
 * pageIndex, inherited from BaseRefreshFragment, then call requestData. onSucceed replaces or
 * appends rows and caches a non-empty first page under the request URL, while onFailed rolls the
 * page back. Subclasses must set mSuperBaseAdapter before init so that it is attached and receives
 * item clicks.
 */
package com.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.app.bean.ad.AppAdvertBean;
import com.app.theme.SkinManager;
import com.app.ui.activity.search.SearchNewsActivity;
import com.app.ui.view.banner.AppImageBanner;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;
import com.app.utils.AppConfig;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewBaseRefreshFragment<T> extends BaseRefreshFragment<T> implements SuperRecyclerView
        .LoadingListener, SuperBaseAdapter.OnItemClickListener<T> {
    protected SuperRecyclerView mRecyclerView;
    private boolean isSearch;
    private AppImageBanner mAppImageBanner;

    protected boolean isFirst;
    protected SuperBaseAdapter<T> mSuperBaseAdapter;

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    protected void init() {
        // The recycler shares the view_holder id that BaseFragment also stores as mSuccessView, so
        // the content toggle shows and hides this list.
        mRecyclerView = (SuperRecyclerView) mView.findViewById(R.id.view_holder);
        if (mSuperBaseAdapter != null && mRecyclerView != null) {
            mRecyclerView.setAdapter(mSuperBaseAdapter);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(0);
            mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);

            if (mSuperBaseAdapter != null) {
                mSuperBaseAdapter.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        pageIndex++;
        requestData();
    }

    /**
     * Opens and closes the disk cache around each read. The stored object is cast unchecked, so
     * the result only matches T if setCache wrote it with the same element type.
     */
    protected List<T> getCache(String url) {
        DiskCacheManager dm = DiskCacheManager.getInstance();
        dm.open(getActivity());
        List<T> newsList = (List<T>) dm.getAsSerializable(url);

        dm.close();
        return newsList;
    }

    protected void setCache(String url, ArrayList<T> t) {
        DiskCacheManager dm = DiskCacheManager.getInstance();
        dm.open(getActivity());
        // If the cache could not be opened, the write is skipped.
        if (dm.isClosed()) {
            return;
        }
        dm.put(url, t);
        dm.close();
    }

    protected View addSearchHeader() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.melnefen_column_item_search_layout, null);
        // Inserted at header position 0, so it sits before any header already present.
        mSuperBaseAdapter.addHeaderView(v, 0);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(SearchNewsActivity.class);
            }
        });
        SkinManager.getInstance().injectSkin(v);
        return v;
    }

    protected void addTopPager(List<AppAdvertBean> appBanners) {
        // The banner is built only while the adapter has no headers, so once a search header
        // exists no banner is created. Later calls just feed new items to the existing banner.
        if (mSuperBaseAdapter.getHeaderViewCount() == 0) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.include_banner_layout, null);
            mSuperBaseAdapter.addHeaderView(v);
            mAppImageBanner = (AppImageBanner) v.findViewById(R.id.convenientBanner_id);
            AppConfig.setViewLayoutViewHeight(mAppImageBanner, 300, 750,
                    AppConfig.getScreenWidth());
            mAppImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
                @Override
                public void onItemClick(int position) {
                    // Each banner item opens the screen given by its type and param through
                    // AppConfig.
                    AppAdvertBean bean = mAppImageBanner.getItemPosition(position);
                    AppConfig.startTypeActivity(bean.getType(), bean.getParam(), getActivity(), false);
                }
            });
        }
        if (mAppImageBanner != null) {
            mAppImageBanner.setSource(appBanners).startScroll();
            mAppImageBanner.goOnScroll();
        }
    }

    @Override
    public void onSucceed(int what, Response<List<T>> response) {
        isFirst = true;
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();
        List<T> list = response.get();

        if (isRefresh) {
            if (list != null && list.size() > 0) {
                // 0: show content, 1: no data
                isVisableView(0);
                // Only non-empty first pages are cached, keyed by the request URL, so getCache
                // must be called with that same URL to read them back.
                setCache(response.request().url(), (ArrayList) response.get());
            } else {
                isVisableView(1);
            }
        }
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                mSuperBaseAdapter.clearAll();
            }
            isRefresh = true;
            // A short page ends paging. Load-more is also disabled when the adapter counts fewer
            // than 10 items; that count is read before addData, so it reflects the adapter as it
            // was before these rows were added.
            if (list.size() < pageSize) {
                mRecyclerView.setNoMore(true);
                if (mSuperBaseAdapter.getItemCount() < 10) {
                    mRecyclerView.setLoadMoreEnabled(false);
                }
            } else {
                mRecyclerView.setNoMore(false);
                mRecyclerView.setLoadMoreEnabled(true);
            }

            mSuperBaseAdapter.addData(list);
        } else if (list != null) {
            mRecyclerView.setNoMore(true);
            if (mSuperBaseAdapter.getItemCount() < 10) {
                mRecyclerView.setLoadMoreEnabled(false);
            }
        }
        super.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<List<T>> response) {
        // The error overlay appears only when refreshing an empty list, so rows already shown stay
        // visible after a failed refresh.
        if (isRefresh && mSuperBaseAdapter.getItemCount() == 0) {
            // 2: load error
            isVisableView(2);
        }

        // Steps back the page advanced by onLoadMore so a retry asks for it again; page 1 stays 1.
        pageIndex = (pageIndex == 1) ? 1 : pageIndex - 1;
        if (mRecyclerView != null) {
            mRecyclerView.completeLoadMore();
            mRecyclerView.completeRefresh();
        }
        super.onFailed(what, response);
    }

    @Override
    public void onItemClick(View view, T data, int position) {

    }
}
