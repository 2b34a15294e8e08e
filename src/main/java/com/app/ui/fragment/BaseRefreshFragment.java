package com.app.ui.fragment;

import java.util.List;

/**
 * Base of a paged list fragment: a refresh asks for page 1 and replaces the list, a load-more
 * asks for the next page and appends it.
 */
public abstract class BaseRefreshFragment<T> extends BaseFragment<List<T>> {
    protected boolean isRefresh = true;
    /**
     * Pages count from 1.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;

    /**
     * A nonzero index means the url already holds a query, so the paging parameters are joined
     * with an ampersand rather than a question mark.
     */
    protected String getCurrentPage(int index) {
        // E.g. index 0 on the first page gives "?pageSize=20&pageIndex=1", and any other index
        // gives "&pageSize=20&pageIndex=1".
        return (index != 0 ? "&" : "?") + "pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }
}
