package com.app.ui.view.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose vertical scrolling can be turned off (for a grid laid out inside another scrolling
 * screen).
 */
public class ScrollGridLayoutManager extends GridLayoutManager {
    private boolean mScrollEnabled = true;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When false, the grid doesn't scroll vertically and an enclosing scroller can take the
        // drag.
        return mScrollEnabled && super.canScrollVertically();
    }
}
