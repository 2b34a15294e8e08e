/*
 * Adds an advert banner above the politics list. On the first page it also fetches the politics
 * adverts and passes them to addTopPager when the reply holds at least one. The inherited list
 * request then runs as usual, so the two requests are in flight together.
 */
package com.app.ui.fragment.main;

import com.app.bean.ad.AppAdvertBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * The 问政 column: every politics item, under the politics adverts.
 */
public class JxNewsMainWzItemFragment extends JxNewsMainWzPageItemFragment {

    @Override
    protected void requestData() {
        // pageIndex 1 is the first page; later pages fetch no adverts.
        if (pageIndex == 1) {
            AppRequest<List<AppAdvertBean>> request = new AppRequest<>(HttpUrls.Ad + "Politics");
            request.setTypeToke(new TypeToken<List<AppAdvertBean>>() {
            });
            request(HttpUrls.Req_AD, request, new HttpListener<List<AppAdvertBean>>() {
                @Override
                public void onSucceed(int what, Response<List<AppAdvertBean>> response) {
                    if (response.get() != null && response.get().size() > 0) {
                        addTopPager(response.get());
                    }
                }

                @Override
                public void onFailed(int what, Response<List<AppAdvertBean>> response) {
                }
            });
        }
        super.requestData();
    }
}
