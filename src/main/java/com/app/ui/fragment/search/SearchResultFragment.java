/*
 * Runs a keyword search for the type set with setType against HttpUrls.Search and lists the
 * results vertically. search() starts a fresh request from the first page. Every successful
 * response posts an EVENT_SEARCH_RESULT event on EventBus before the base class handles it.
 * Tapping a result opens the activity that AppConfig.startTypeActivity picks from the item's type
 * and ID.
 */
package com.app.ui.fragment.search;

import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.search.SearchResultBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.adapter.search.SearchResultAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConfig;
import com.app.utils.AppConstant;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchResultFragment extends RecyclerViewBaseRefreshFragment<SearchResultBean> {

    private String mSearchKey;
    private String mType;

    public SearchResultFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    public void setType(String type) {
        mType = type;
    }

    public void search(String searchContent) {
        mSearchKey = searchContent;
        // mSearchKey is overwritten even for an empty key, but no request is made in that case.
        // pageIndex is reset to 1 so a new keyword never continues the previous keyword's paging.
        if (!StringUtil.isEmptyString(mSearchKey)) {
            pageIndex = 1;
            onRefresh();
        }
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
        super.emptyLayoutClick();
    }

    @Override
    protected void init() {
        mSuperBaseAdapter = new SearchResultAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void requestData() {
        // mType must be set before searching. The key is encoded into one path segment, after
        // mType and a "/".
        AppRequest<List<SearchResultBean>> request = new AppRequest<List<SearchResultBean>>(HttpUrls.Search + mType
                + "/" + Uri.encode(mSearchKey) + getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<SearchResultBean>>() {
        });
        request(HttpUrls.Req_SEARCH, request, this);
    }

    @Override
    public void onItemClick(View view, SearchResultBean item, int position) {
        // Prefixing "" turns the ID into the String form that startTypeActivity takes.
        AppConfig.startTypeActivity(item.getType(), "" + item.getID(), getActivity(), false);
        super.onItemClick(view, item, position);
    }

    @Override
    public void onSucceed(int what, Response<List<SearchResultBean>> response) {
        // The event is posted unconditionally, whether the result list is empty or not, and before
        // the base class updates the list.
        EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_SEARCH_RESULT));
        super.onSucceed(what, response);
    }
}
