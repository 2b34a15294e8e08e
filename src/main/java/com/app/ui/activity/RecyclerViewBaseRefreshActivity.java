/*
 * Base for list screens that page their data into a pull-to-refresh list. Pulling down reloads
 * page 1 and scrolling to the end asks for the next page, and both go through the subclass's
 * requestData. When a page arrives, onSucceed either replaces or extends the adapter's items,
 * depending on the isRefresh flag set by the listener that triggered the request. It also switches
 * load-more off once a short page shows the server has no more. pageIndex, pageSize and isRefresh
 * are shared with the base class. The subclass must create mSuperBaseAdapter before
 * onActivityCreate runs, because this method attaches the adapter and registers itself as its
 * click listener.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

public abstract class RecyclerViewBaseRefreshActivity<T> extends BaseRefreshActivity<T> implements SuperRecyclerView.LoadingListener, SuperBaseAdapter.OnItemClickListener<T> {
    protected SuperRecyclerView mRecyclerView;// 列表控件
    protected SuperBaseAdapter<T> mSuperBaseAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        // The layout must contain a SuperRecyclerView with this id. Its refresh and load-more
        // callbacks come back to onRefresh and onLoadMore below.
        mRecyclerView = findView(R.id.view_holder);
        if (mSuperBaseAdapter != null) mRecyclerView.setAdapter(mSuperBaseAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setRefreshProgressStyle(22);//设置下拉进度样式
            mRecyclerView.setLoadingMoreProgressStyle(0);// 设置加载更多样式
            mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);// 设置滑动的图片(可以自己设置)
            mSuperBaseAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and the flag tells onSucceed to clear the old items
        // first.
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The flag is cleared so the next page is appended rather than replacing the list.
        isRefresh = false;
        pageIndex++;
        requestData();
    }

    @Override
    public void onItemClick(View view, T info, int position) {

    }

    @Override
    public void onSucceed(int what, Response<List<T>> response) {
        // Both progress indicators are stopped on every response, because either one may have
        // started the request.
        mRecyclerView.completeLoadMore();
        mRecyclerView.completeRefresh();// 结束刷新
        List<T> ls = response.get();

        if (isRefresh) {//如果是刷新 tab表控件
            // The empty-state switch only changes on a refresh. It passes 0 when the refresh
            // returned items and 1 when it returned none.
            if (ls != null && ls.size() > 0) isVisableView(0);//成功
            else isVisableView(1);
        }

        if (ls != null) {
            if (ls.size() > 0) {
                // On a refresh, the items are cleared only when the new page is non-empty, so an
                // empty refresh leaves the old rows in place.
                if (isRefresh) mSuperBaseAdapter.clearAll();
                // The flag is put back to true. onLoadMore sets it false again before each
                // next-page request.
                isRefresh = true;
                if (ls.size() < pageSize) {
                    mRecyclerView.setNoMore(true);
                    // The count is read before addData, so it excludes this page. For example, if
                    // pageSize is 10, a refresh returning 4 items leaves 0 in the adapter, 0 < 10,
                    // and load-more is turned off.
                    if (mSuperBaseAdapter.getItemCount() < 10) mRecyclerView.setLoadMoreEnabled(false);
                }//判断是否加载完毕
                else {
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(true);
                }

                mSuperBaseAdapter.addData(ls);
            } else {
                mRecyclerView.setNoMore(true);
                if (mSuperBaseAdapter.getItemCount() < 10) mRecyclerView.setLoadMoreEnabled(false);
            }
        }

        super.onSucceed(what, response);
    }
}
