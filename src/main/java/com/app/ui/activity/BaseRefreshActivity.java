package com.app.ui.activity;

import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Base of a paged list screen: a refresh asks for page 1 and replaces the list, a load-more asks
 * for the next page and appends it.
 */
public abstract class BaseRefreshActivity<T> extends BaseActivity<List<T>> {
    protected boolean isRefresh = true;
    protected int pageIndex = 1;
    protected int pageSize = 20;

    /**
     * A nonzero index means the url already holds a query, so the paging parameters are joined
     * with an ampersand rather than a question mark.
     */
    protected String getCurrentPage(int index) {
        // With pageSize 20 and pageIndex 3, index 0 gives "?pageSize=20&pageIndex=3" and a nonzero
        // index gives "&pageSize=20&pageIndex=3". The index only picks the separator.
        return (index != 0 ? "&" : "?") + "pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }

    /**
     * A failed refresh shows the error view; a failed page is asked for again by the next
     * load-more.
     */
    @Override
    public void onFailed(int what, Response<List<T>> response) {
        if (isRefresh) {
            isVisableView(2);
        }
        // Steps back one page so the next load-more asks for the same page again; page 1 stays 1.
        pageIndex = (pageIndex == 1) ? 1 : pageIndex - 1;
        super.onFailed(what, response);
    }
}
