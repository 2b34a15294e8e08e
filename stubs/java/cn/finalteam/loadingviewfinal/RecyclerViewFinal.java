// Stand-in for cn.finalteam.loadingviewfinal.RecyclerViewFinal (loading-view-final), which can't
// be had here: a RecyclerView that, on reaching its end while it has more to load and is not
// loading, calls OnLoadMoreListener.loadMore until onLoadMoreComplete().
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewFinal extends RecyclerView {
    private OnLoadMoreListener mListener;
    private boolean mHasLoadMore, mLoading;

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
    }

    public void onLoadMoreComplete() {
        mLoading = false;
    }

    @Override
    protected void onScrolledToEnd() {
        if (!mHasLoadMore || mLoading || mListener == null) return;
        mLoading = true;
        mListener.loadMore();
    }
}
