package com.app.ui.view.scrollableLayout;

import android.view.View;

/**
 * Tells a ScrollableLayout whether the scrollable view of its current page is at its top.
 */
public class ScrollableHelper {

    /** A page of a ScrollableLayout: its scrollable view, or null for none. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
    }

    public boolean isTop() {
        View view = mContainer == null ? null : mContainer.getScrollableView();
        // No container or no scrollable view counts as top. canScrollVertically(-1) is false once
        // the view can't move further up.
        return view == null || !view.canScrollVertically(-1);
    }
}
