/*
 * Stacks children vertically and scrolls the whole layout by up to the first child's height, so a
 * drag hides the header before the page below scrolls. onMeasure sets mMaxY to the header height.
 * It gives the last child exactly the layout height minus the visible children between the header
 * and it. onLayout stacks the children, and scrollTo clamps every scroll to 0 through mMaxY.
 * onInterceptTouchEvent takes over a mostly vertical drag only while the header can still move
 * that way, and asks the helper whether the page is at its top before pulling the header back.
 * onTouchEvent then scrolls by each move's distance.
 */
package com.app.ui.view.scrollableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical stack whose first child (the header) scrolls away under a drag before the pages
 * below it scroll; the other children stay, and the last one fills the height left beside them.
 * Dragging down brings the header back once the current page's scrollable view is at its top.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int mMaxY;
    private float mDownX, mDownY, mLastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int fixed = 0;
        // All but the last child are measured with unbounded height, so they keep their natural
        // size.
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The header is left out of fixed because it scrolls away, and the last child may take
            // its space: a height of 1000 and one 200-high strip give the last child 800.
            if (i > 0 && child.getVisibility() != GONE) {
                fixed += child.getMeasuredHeight();
            }
        }
        // With a single child there is no header to scroll, so mMaxY is 0.
        mMaxY = count > 1 ? getChildAt(0).getMeasuredHeight() : 0;
        if (count > 0) {
            View last = getChildAt(count - 1);
            last.measure(getChildMeasureSpec(widthMeasureSpec, 0, last.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - fixed), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
        // Re-applies the clamp after layout, since mMaxY may have shrunk.
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = x;
            mDownY = y;
            mLastY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = mDownY - y;
            // The drag must pass the touch slop and move more vertically than sideways, which
            // leaves taps and horizontal swipes to the children.
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(x - mDownX)) {
                boolean up = dy > 0 && getScrollY() < mMaxY;
                boolean down = dy < 0 && getScrollY() > 0 && mHelper.isTop();
                if (up || down) {
                    // Resets mLastY so onTouchEvent scrolls from here, not from the down point,
                    // and the view does not jump by the slop distance.
                    mLastY = y;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger up gives a positive delta and scrolls the header away; scrollTo
            // clamps the result.
            scrollBy(0, (int) (mLastY - ev.getY()));
            mLastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        return true;
    }
}
