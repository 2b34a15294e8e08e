package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.bean.tab.AppTabEntity;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.tabfragment.MainComplaintFragment;
import com.app.ui.fragment.tabfragment.MainConvFragment;
import com.app.ui.fragment.tabfragment.MainNewsFragment;
import com.app.ui.fragment.tabfragment.MainUserFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnefen.basett.R;

import java.util.ArrayList;

/**
 * The main screen: bottom tabs for the news, convenience, complaint and user tabs, each showing its
 * fragment; selecting a tab runs its initRequest (the news tab loads by itself). Clicks of views
 * with android:onClick="click" (the complaint tab's send button in the title bar among them) go to
 * the shown tab, the photo and video results to the complaint tab, and a new intent with "postion"
 * (a news group type) opens that news column. The user tab brings its own title bar.
 */
public class MainActivity extends BaseActivity<String> {
    private static final String[] TITLES = {"新闻", "便民", "投诉", "我的"};
    /**
     * These index both TITLES and mFragments, so the adds below must keep this order.
     */
    private static final int NEWS = 0, COMPLAINT = 2, USER = 3;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private int mPosition;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The main screen has no back button.
        findView(R.id.app_title_back_id).setVisibility(View.GONE);
        mFragments.add(new MainNewsFragment());
        mFragments.add(new MainConvFragment());
        mFragments.add(new MainComplaintFragment());
        mFragments.add(new MainUserFragment());
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : TITLES) {
            tabs.add(new AppTabEntity(title, 0, 0));
        }
        mTabLayout = findView(R.id.main_tab_id);
        // mFragments is in the same order as TITLES, so a tab position picks its own fragment.
        mTabLayout.setTabData(tabs, getSupportFragmentManager(), R.id.main_fl_id, mFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
                ((BaseFragment) mFragments.get(position)).initRequest();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The first tab only gets its title bar here, with no initRequest call.
        showTab(NEWS);
    }

    private void showTab(int position) {
        mPosition = position;
        // The news tab shows the app name; every other tab shows its tab title.
        setMyTitle(position == NEWS ? getTitleText() : TITLES[position]);
        // The user tab hides this because it brings its own title bar.
        findView(R.id.main_title_id).setVisibility(position == USER ? View.GONE : View.VISIBLE);
        findView(R.id.main_send_click_id).setVisibility(position == COMPLAINT ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.main_layout;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    public void click(View v) {
        ((BaseFragment) mFragments.get(mPosition)).click(v);
        // The shown fragment sees every click first; the base class then handles back and the
        // right area.
        super.click(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the complaint fragment, whatever the request code or the shown tab.
        mFragments.get(COMPLAINT).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see this intent's extras.
        setIntent(intent);
        if (intent.hasExtra("postion")) {
            mTabLayout.setCurrentTab(NEWS);
            showTab(NEWS);
            ((MainNewsFragment) mFragments.get(NEWS)).onNewIntent();
        }
    }
}
