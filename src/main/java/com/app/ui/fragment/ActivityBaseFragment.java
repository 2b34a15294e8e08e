package com.app.ui.fragment;

import com.app.ui.view.scrollableLayout.ScrollableHelper;

/**
 * Base of a fragment shown under a ScrollableLayout header: getScrollableView gives the view that
 * takes over the scrolling once the header is scrolled away.
 */
public abstract class ActivityBaseFragment<T> extends BaseFragment<T> implements ScrollableHelper.ScrollableContainer {
}
