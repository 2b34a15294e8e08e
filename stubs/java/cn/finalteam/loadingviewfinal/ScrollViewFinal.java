// Stand-in for cn.finalteam.loadingviewfinal.ScrollViewFinal (loading-view-final): a ScrollView
// with a load-more switch. The screens turn load-more off and set no listener, so it never loads.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewFinal extends ScrollView {
    private boolean mHasLoadMore, mNoLoadMoreHideView;

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        mHasLoadMore = hasLoadMore;
    }

    public void setNoLoadMoreHideView(boolean hide) {
        mNoLoadMoreHideView = hide;
    }
}
