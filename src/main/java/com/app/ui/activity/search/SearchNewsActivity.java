/*
 * Builds the search screen. The three search kinds come from a JSON list parsed into
 * AppAdvertBean, the first one is the default, and a popup list lets the user switch kinds. The
 * hot-word list is fetched once at creation. Tapping a word or the search button passes the
 * current type and key to the result fragment. The screen listens on EventBus from creation until
 * onDestroy, and a search-result event swaps the hot-word area for the result fragment's
 * container.
 */
package com.app.ui.activity.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.ui.adapter.search.SearchHotAdapter;
import com.app.ui.adapter.search.SearchPopuAdapter;
import com.app.ui.fragment.search.SearchResultFragment;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Search: the popup picks what to search (its param is the type in /Search/{type}/{key}), the hot
 * words (GET /Search/Hot) fill in a key, and SearchResultFragment lists the results once event
 * 9010 says they came.
 */
public class SearchNewsActivity extends BaseActivity<List<String>> {
    /** The kinds of item the search covers; param is the jump type of their results. */
    private static final String SEARCH_TYPES = "[{\"title\":\"新闻\",\"param\":\"2\"},{\"title\":\"论坛\",\"param\":\"4\"},{\"title\":\"问政\",\"param\":\"5\"}]";

    private EditText mEditText;
    private TextView mTypeText;
    /**
     * The chosen kind's param, handed to the result fragment on each search; it is set from the
     * list's first entry at creation, so it is not null once the screen is created.
     */
    private String mType;
    private SearchHotAdapter mSearchHotAdapter;
    private SearchResultFragment mSearchResultFragment;
    private PopupWindow mPopupWindow;

    @Override
    protected int getActivitylayout() {
        return R.layout.search_news_layout;
    }

    @Override
    protected String getTitleText() {
        return "搜索";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the screen's whole life.
        EventBus.getDefault().register(this);
        mEditText = (EditText) findViewById(R.id.search_edit_id);
        mTypeText = (TextView) findViewById(R.id.search_type_click_id);
        // The same parsed list feeds both the default kind and the popup's rows.
        List<AppAdvertBean> types = ThisAppApplication.getGson().fromJson(SEARCH_TYPES, new TypeToken<List<AppAdvertBean>>() {
        }.getType());
        setSearchType(types.get(0));

        SuperRecyclerView hot = (SuperRecyclerView) findViewById(R.id.search_hot_recycler_id);
        mSearchHotAdapter = new SearchHotAdapter(this);
        hot.setLayoutManager(new LinearLayoutManager(this));
        hot.setAdapter(mSearchHotAdapter);
        // Both pulls are off: the hot words come in one request and are not paged.
        hot.setRefreshEnabled(false);
        hot.setLoadMoreEnabled(false);
        mSearchHotAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // The tapped word replaces whatever the box held, and then the search runs.
                mEditText.setText(item);
                search();
            }
        });

        View popu = LayoutInflater.from(this).inflate(R.layout.search_popu_layout, null);
        RecyclerView popuList = (RecyclerView) popu.findViewById(R.id.search_popu_recycler_id);
        SearchPopuAdapter popuAdapter = new SearchPopuAdapter(this);
        popuList.setLayoutManager(new LinearLayoutManager(this));
        popuList.setAdapter(popuAdapter);
        popuAdapter.addData(types);
        popuAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<AppAdvertBean>() {
            @Override
            public void onItemClick(View view, AppAdvertBean item, int position) {
                setSearchType(item);
                mPopupWindow.dismiss();
            }
        });
        // The popup wraps its content and is focusable (last argument); click shows it under the
        // type label.
        mPopupWindow = new PopupWindow(popu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mSearchResultFragment = new SearchResultFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.search_result_fg_id, mSearchResultFragment);
        // commitAllowingStateLoss does not throw if the activity's state was already saved; the
        // fragment must be added before any search calls into it.
        ft.commitAllowingStateLoss();
        requestData();
    }

    private void setSearchType(AppAdvertBean bean) {
        mType = bean.getParam();
        mTypeText.setText(bean.getTitle());
    }

    private void search() {
        String key = mEditText.getText().toString().trim();
        // A key made only of spaces trims to empty, so it is refused with a toast and nothing is
        // sent.
        if (StringUtil.isEmptyString(key)) {
            DebugUntil.createInstance().toastStr("请输入关键字");
            return;
        }
        // The type is passed on before the key on every search, so a kind picked after the last
        // search is used.
        mSearchResultFragment.setType(mType);
        mSearchResultFragment.search(key);
    }

    @Override
    protected void requestData() {
        // The hot words' URL is HttpUrls.Search with "Hot" appended; the String list TypeToken
        // makes AppRequest parse the answer as a JSON array of words.
        AppRequest<List<String>> req = new AppRequest<>(HttpUrls.Search + "Hot");
        req.setTypeToke(new TypeToken<List<String>>() {
        });
        request(HttpUrls.Req_SEARCH, req, this);
    }

    @Override
    public void onSucceed(int what, Response<List<String>> response) {
        // response.get() is the parsed list for a 2xx answer; AppRequest gives null for any other
        // status.
        mSearchHotAdapter.addData(response.get());
        super.onSucceed(what, response);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.search_type_click_id:
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.search_click_id:
                search();
                break;
        }
        super.click(v);
    }

    /**
     * Results have come (event 9010): the hot words make way for the result list.
     */
    public void onEventMainThread(AppConstant event) {
        // Other event types posted on the bus are ignored here.
        if (event.type == AppConstant.EVENT_SEARCH_RESULT) {
            findViewById(R.id.search_hot_root_id).setVisibility(View.GONE);
            findViewById(R.id.search_result_fg_id).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
