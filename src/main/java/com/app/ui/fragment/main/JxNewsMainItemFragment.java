package com.app.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.ad.AppAdvertBean;
import com.app.bean.ad.AppAdvertEnum;
import com.app.bean.column.ColumnListBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.activity.web.MelneFenNlWebActivity;
import com.app.ui.adapter.main.NewsColumnAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * A column's news list: the column's adverts as a banner above the search header, the first page
 * shown from the cache until the server answers, and read items greyed.
 */
public class JxNewsMainItemFragment extends RecyclerViewBaseRefreshFragment<ColumnListBean> {
    /**
     * The same key is used both to read and to write the read ids, so read rows stay greyed across
     * visits.
     */
    static final String READ_KEY = "news_read";
    private String mNewsType;
    private int mViewType;
    private View mSearchHeader;
    /** Asked to load before its views were made (a page of a group not yet shown). */
    private boolean isPending;

    public JxNewsMainItemFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    /**
     * 1 hot, 2 锐评, 3 line news: the mark shown on each row.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    @Override
    protected void init() {
        NewsColumnAdapter adapter = new NewsColumnAdapter(getActivity());
        adapter.setViewType(mViewType);
        // The read ids are loaded before any row is bound, so cached rows show as read at once.
        adapter.getReadData(READ_KEY);
        mSuperBaseAdapter = adapter;
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keyed by the list url, so setNewsType must be called before init.
        List<ColumnListBean> cache = getCache(getListUrl());
        if (cache != null && cache.size() > 0) {
            mSuperBaseAdapter.addData(cache);
            isVisableView(0);
        }
        // A request that came before the views existed is replayed now.
        if (isPending) {
            initRequest();
        }
    }

    private String getListUrl() {
        return HttpUrls.V2_NEWS_ITEM + mNewsType + getCurrentPage(0);
    }

    @Override
    public void initRequest() {
        // True only while there are no views. Any later call made with views clears it.
        isPending = mRecyclerView == null;
        if (!isFirst && mRecyclerView != null) {
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
    }

    @Override
    protected void requestData() {
        // Adverts are asked for only with the first page.
        if (pageIndex == 1) {
            requestAdvert(HttpUrls.Ad + mNewsType);
        }
        AppRequest<List<ColumnListBean>> request = new AppRequest<>(getListUrl());
        request.setTypeToke(new TypeToken<List<ColumnListBean>>() {
        });
        request(HttpUrls.Req_News, request, this);
    }

    /**
     * The banner goes in first, while there is no header, and the search header then above it.
     */
    private void requestAdvert(String url) {
        AppRequest<List<AppAdvertBean>> request = new AppRequest<>(url);
        request.setTypeToke(new TypeToken<List<AppAdvertBean>>() {
        });
        request(HttpUrls.Req_AD, request, new HttpListener<List<AppAdvertBean>>() {
            @Override
            public void onSucceed(int what, Response<List<AppAdvertBean>> response) {
                if (response.get() != null && response.get().size() > 0) {
                    addTopPager(response.get());
                }
                // The search header goes in whether the adverts arrive or fail. The null check
                // adds it only once, across refreshes too.
                addHeader();
            }

            @Override
            public void onFailed(int what, Response<List<AppAdvertBean>> response) {
                addHeader();
            }
        });
    }

    private void addHeader() {
        if (mSearchHeader == null) {
            mSearchHeader = addSearchHeader();
        }
    }

    @Override
    public void onItemClick(View view, ColumnListBean item, int position) {
        ((NewsColumnAdapter) mSuperBaseAdapter).writeItemRead(READ_KEY, item.getID(), R.id.column_item_title_id);
        startItem(getActivity(), item.getType(), "" + item.getID(), item.getLink(), item.getTitle());
    }

    /**
     * Opens a list item by its AppAdvertEnum type; a web item opens its link under its own title.
     */
    static void startItem(Activity activity, int type, String param, String link, String title) {
        // A web item passes its link as the "id" extra. Other types pass param, which is the item
        // id as a string.
        if (type == AppAdvertEnum.Web.getIndex()) {
            Intent intent = new Intent();
            intent.putExtra("id", link);
            intent.putExtra("title", title);
            ((BaseActivity) activity).startMyActivity(intent, MelneFenNlWebActivity.class);
        } else {
            AppConfig.startTypeActivity(type, param, activity, false);
        }
    }
}
