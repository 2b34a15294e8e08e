// Stand-in for cn.finalteam.loadingviewfinal.PtrFrameLayout (loading-view-final), which can't be
// had here: a FrameLayout around a content view where a drag down that ends while the content is
// at its top starts a refresh (OnDefaultRefreshListener.onRefreshBegin) until onRefreshComplete().
// With disableWhenHorizontalMove(true) a drag more sideways than down starts nothing. No header
// is drawn.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    private OnDefaultRefreshListener mListener;
    private boolean mEnabled = true, mDisableHorizontal, mRefreshing;
    private float mDownX, mDownY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullRefresh(boolean enable) {
        mEnabled = enable;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableHorizontal = disable;
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = Math.abs(ev.getX() - mDownX), dy = ev.getY() - mDownY;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (mEnabled && !mRefreshing && mListener != null
                    && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !(mDisableHorizontal && dx > dy)
                    && (content == null || !content.canScrollVertically(-1))) {
                mRefreshing = true;
                mListener.onRefreshBegin(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
