/*
 * Shows the user's messages as a paged, refreshable vertical list. The list loads on create and
 * again each time the empty layout is tapped, and tapping a message opens the screen chosen by its
 * type and parameter.
 */
package com.app.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.user.UserMessageBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.RecyclerViewBaseRefreshActivity;
import com.app.ui.adapter.user.UserMsgAdapter;
import com.app.utils.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

public class UserMessageActivity extends RecyclerViewBaseRefreshActivity<UserMessageBean> {

    @Override
    protected int getActivitylayout() {
        return R.layout.app_recycler_layout;
    }

    @Override
    protected String getTitleText() {
        return "我的消息";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The adapter is set before super.onActivityCreate, and the layout manager only after that
        // call returns.
        mSuperBaseAdapter = new UserMsgAdapter(this);
        super.onActivityCreate(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        requestData();
        isVisableView(3);
        super.emptyLayoutClick();
    }

    @Override
    protected void requestData() {
        // The page segment from getCurrentPage(0) is appended right after "/Message" in the URL.
        AppRequest<List<UserMessageBean>> request  = new AppRequest<>(HttpUrls.User+"/Message"+getCurrentPage(0));
        request.setTypeToke(new TypeToken<List<UserMessageBean>>(){});
        // The request is tagged with the literal id 31, and the reply goes to this activity's
        // callbacks.
        request(31, request, this);
    }

    @Override
    public void onItemClick(View view, UserMessageBean item, int position) {
        // The message's parameter is turned into a string by concatenation and passed with its
        // type to pick the target screen.
        AppConfig.startTypeActivity(item.getType(),""+item.getParam(),this,false);
        super.onItemClick(view, item, position);
    }
}
