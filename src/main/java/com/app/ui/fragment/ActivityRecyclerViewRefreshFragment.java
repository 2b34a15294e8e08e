/*
 * Paged list fragment built on a pull-to-refresh frame and a load-more recycler. Pulling down
 * calls onRefresh and reaching the end calls loadMore; both adjust pageIndex and call requestData,
 * and the response returns through onSucceed into success, or through onFailed. The isRefresh flag
 * decides whether results replace the adapter contents and drive the empty/error overlay, or are
 * appended. Subclasses must assign mAdapter before init runs, since init hands it to the recycler.
 */
package com.app.ui.fragment;

import android.view.View;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.app.ui.view.EmptyLayout;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public abstract class ActivityRecyclerViewRefreshFragment<T> extends ActivityBaseFragment<List<T>> implements
        OnLoadMoreListener {
    protected PtrClassicFrameLayout mPtrClassicFrameLayout;
    protected RecyclerViewFinal mRecyclerView;
    protected SuperBaseAdapter<T> mAdapter;
    protected boolean isCanRefresh = true;
    /**
     * Pages are 1-based; loadMore advances this and onFailed steps it back.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * True for the first page or a pull-down refresh. After loadMore it stays false until a
     * non-empty page arrives or onRefresh runs.
     */
    protected boolean isRefresh = true;

    @Override
    protected void init() {
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.error_layout);
        mSuccessView = mView.findViewById(R.id.view_holder_id);
        mRecyclerView = (RecyclerViewFinal) mView.findViewById(R.id.recyclerview_list_id);
        // The content view and the refresh frame come from the same id, so showing or hiding
        // content toggles the whole pull-to-refresh frame.
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.view_holder_id);

        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        mPtrClassicFrameLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // 3: loading
        isVisableView(3);
    }

    protected void itemClick(T t) {
    }


    @Override
    public View getScrollableView() {
        return null;
    }


    @Override
    public void onSucceed(int what, Response<List<T>> response) {
        success(response.get());
        super.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<List<T>> response) {
        if (isRefresh) {
            // 2: load error
            isVisableView(2);
        }

        // Undoes the increment made by loadMore so the same page is asked for again next time; for
        // example, a failed page 3 leaves pageIndex at 2, while page 1 is never lowered.
        pageIndex = (pageIndex == 1) ? 1 : pageIndex - 1;

        if (mRecyclerView != null) {
            mPtrClassicFrameLayout.onRefreshComplete();
            mRecyclerView.onLoadMoreComplete();
        }
        super.onFailed(what, response);
    }

    public void success(List<T> data) {
        if (isRefresh) {
            if (data != null && data.size() > 0) {
                // 0: show content, 1: no data
                isVisableView(0);
            } else {
                isVisableView(1);
            }
        }

        mRecyclerView.onLoadMoreComplete();
        mPtrClassicFrameLayout.onRefreshComplete();
        if (data != null && data.size() > 0) {
            if (isRefresh) {
                mAdapter.clearAll();
            }
            isRefresh = true;
            // A short page means there is nothing more to load; with pageSize 20, a 12-item page
            // turns load-more off while a 20-item page keeps it on.
            if (data.size() < pageSize) {
                mRecyclerView.setHasLoadMore(false);
            } else {
                mRecyclerView.setHasLoadMore(true);
            }

            mAdapter.addData(data);
        } else {
            if (data != null) {
                mRecyclerView.setHasLoadMore(false);
            }
            noThisData();
        }
    }

    protected void noThisData() {
    }

    @Override
    protected void emptyLayoutClick() {
        super.emptyLayoutClick();
    }

    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    @Override
    public void loadMore() {
        isRefresh = false;
        pageIndex++;
        requestData();
    }

    /**
     * The argument only selects the separator: 0 starts a query string with '?', and anything else
     * appends with '&'. The numbers always come from the pageSize and pageIndex fields, so index 0
     * on the first page gives ?pageSize=20&pageIndex=1.
     */
    protected String getCurrentPage(int index) {
        return index != 0 ? ("&pageSize=" + pageSize + "&pageIndex=" + pageIndex) : ("?pageSize=" + pageSize +
                "&pageIndex=" + pageIndex);
    }

    @Override
    protected void requestData() {
        // A refresh only switches to the loading overlay here; a load-more goes on to the
        // superclass request.
        if (isRefresh) {
            if (mEmptyLayout != null) {
                isVisableView(3);
            }
        } else {
            super.requestData();
        }
    }
}
