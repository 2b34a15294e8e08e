// Stand-in for com.csh.pullrecycleview.recycleview.SuperRecyclerView (pullrecycleview), which
// can't be had here: a RecyclerView with pull-to-refresh and load-more. A drag down at the top
// (or setRefreshing(true)) calls LoadingListener.onRefresh while refresh is enabled; reaching the
// end calls onLoadMore while load-more is enabled, no-more is not set and nothing is loading.
// Above the items it shows the refresh arrow (while refreshing) and the adapter's header views;
// below them a footer saying it is loading or that there is no more. No spinners are drawn, so
// the progress styles are not used.
package com.csh.pullrecycleview.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.csh.pullrecycleview.adapter.SuperBaseAdapter;

public class SuperRecyclerView extends RecyclerView {
    private final ImageView mArrow;
    private final TextView mFooter;
    private LoadingListener mLoadingListener;
    private boolean mRefreshEnabled = true, mLoadMoreEnabled = true, mNoMore, mRefreshing, mLoadingMore;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrow = new ImageView(context);
        mArrow.setVisibility(GONE);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        updateFooter();
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) onPulledDown();
        else completeRefresh();
    }

    public void completeRefresh() {
        mRefreshing = false;
        mArrow.setVisibility(GONE);
    }

    public void completeLoadMore() {
        mLoadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        updateFooter();
    }

    @Override
    protected void onPulledDown() {
        if (!mRefreshEnabled || mRefreshing || mLoadingListener == null) return;
        mRefreshing = true;
        mArrow.setVisibility(VISIBLE);
        mLoadingListener.onRefresh();
    }

    @Override
    protected void onScrolledToEnd() {
        if (!mLoadMoreEnabled || mNoMore || mLoadingMore || mRefreshing || mLoadingListener == null) return;
        mLoadingMore = true;
        updateFooter();
        mLoadingListener.onLoadMore();
    }

    private void updateFooter() {
        mFooter.setText(mNoMore ? "没有更多了" : "正在加载...");
        mFooter.setVisibility(mLoadMoreEnabled && (mNoMore || mLoadingMore) ? VISIBLE : GONE);
    }

    @Override
    protected void addHeaders(ViewGroup list) {
        list.addView(mArrow);
        if (getAdapter() instanceof SuperBaseAdapter) {
            for (View header : ((SuperBaseAdapter<?>) getAdapter()).getHeaderViews()) {
                if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
                list.addView(header);
            }
        }
    }

    @Override
    protected void addFooters(ViewGroup list) {
        list.addView(mFooter);
    }

    @Override
    protected int getSpanSize(int position) {
        return getAdapter() instanceof SuperBaseAdapter
                ? ((SuperBaseAdapter<?>) getAdapter()).getSpanSize((GridLayoutManager) getLayoutManager(), position) : 1;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
