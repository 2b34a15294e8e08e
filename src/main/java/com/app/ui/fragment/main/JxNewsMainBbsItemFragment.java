/*
 * Loads the forum posts of the city whose id and name SharedPreferencesUtil holds. init shows any
 * cached posts for the current list URL, adds a tappable city header and registers on the
 * EventBus. A refresh first fetches the city list, caches it and picks the first city when none is
 * stored, and then fetches the posts; a load-more goes straight to the posts. A city-change event
 * reloads from the first page.
 */
package com.app.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.bean.ad.AppAdvertEnum;
import com.app.bean.bbs.BBsFormListBean;
import com.app.bean.wz.WzPoliticsCityBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.channel.MelneFenChannelActivity;
import com.app.ui.adapter.main.BBsFormListAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.utils.AppConstant;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum posts of the chosen forum city. The forum cities are cached under "bbs_city" for the
 * channel screen, which the header opens; the first city serves until one is chosen there (9008).
 */
public class JxNewsMainBbsItemFragment extends RecyclerViewBaseRefreshFragment<BBsFormListBean> {
    private TextView mCityName;

    public JxNewsMainBbsItemFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    @Override
    protected void init() {
        mSuperBaseAdapter = new BBsFormListAdapter(getActivity());
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated with no parent, then added as the adapter's header view so it scrolls with the
        // posts.
        mCityName = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.bbs_city_header_layout, null);
        mSuperBaseAdapter.addHeaderView(mCityName);
        mCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(MelneFenChannelActivity.class);
            }
        });
        // Registered here and unregistered in onDestroy; in between, onEventMainThread receives
        // the AppConstant events posted on the bus.
        EventBus.getDefault().register(this);
        // The cache key is the list URL, which holds the city id and the paging, so the posts
        // cached for this city appear before any request answers.
        List<BBsFormListBean> cache = getCache(getListUrl());
        if (cache != null) {
            mSuperBaseAdapter.addData(cache);
            isVisableView(0);
        }
    }

    private String getListUrl() {
        return HttpUrls.BBS + "/City/" + SharedPreferencesUtil.getInstance().getBbsCityId() + "/Forum"
                + getCurrentPage(0);
    }

    public void onEventMainThread(AppConstant event) {
        // Other AppConstant events are ignored. A city change shows the loading state and
        // refreshes, and the refresh reads the new city id from preferences.
        if (event.type == AppConstant.EVENT_BBS_CHANGE_CITY) {
            isVisableView(3);
            onRefresh();
        }
    }

    @Override
    public void initRequest() {
        // Sets the list refreshing only when its views exist and isFirst is still false; before
        // init it does nothing.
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
        // Pages after the first need no city list, so they go straight to the posts.
        if (pageIndex > 1) {
            requestPosts();
            return;
        }
        AppRequest<List<WzPoliticsCityBean>> request = new AppRequest<>(HttpUrls.BBS + "/City/List");
        request.setTypeToke(new TypeToken<List<WzPoliticsCityBean>>() {
        });
        request(HttpUrls.Req_BBS, request, new HttpListener<List<WzPoliticsCityBean>>() {
            @Override
            public void onSucceed(int what, Response<List<WzPoliticsCityBean>> response) {
                List<WzPoliticsCityBean> cities = response.get();
                if (cities != null && cities.size() > 0) {
                    DiskCacheManager dm = DiskCacheManager.getInstance();
                    dm.open(getActivity());
                    // The cities are stored as an ArrayList copy; the manager is opened before the
                    // write and closed after it.
                    dm.put("bbs_city", new ArrayList<>(cities));
                    dm.close();
                    // A stored id of 0 counts as no city chosen yet, so the first city's id and
                    // name become the defaults.
                    if (SharedPreferencesUtil.getInstance().getBbsCityId() == 0) {
                        SharedPreferencesUtil.getInstance().setBbsCityId(cities.get(0).getID());
                        SharedPreferencesUtil.getInstance().setBbsCityName(cities.get(0).getName());
                    }
                }
                requestPosts();
            }

            @Override
            public void onFailed(int what, Response<List<WzPoliticsCityBean>> response) {
                // A failed city list still loads the posts, using whatever city is already stored.
                requestPosts();
            }
        });
    }

    private void requestPosts() {
        // The header is rewritten on every posts request, so it names the city whose posts are
        // being fetched.
        mCityName.setText("论坛：" + SharedPreferencesUtil.getInstance().getBbsCityName() + "  切换");
        AppRequest<List<BBsFormListBean>> request = new AppRequest<>(getListUrl());
        request.setTypeToke(new TypeToken<List<BBsFormListBean>>() {
        });
        request(HttpUrls.Req_BBSFORM, request, this);
    }

    @Override
    public void onItemClick(View view, BBsFormListBean item, int position) {
        // Posts open as the BBS item type, with no link.
        JxNewsMainItemFragment.startItem(getActivity(), AppAdvertEnum.BBS.getIndex(), "" + item.getID(), null,
                item.getTitle());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
