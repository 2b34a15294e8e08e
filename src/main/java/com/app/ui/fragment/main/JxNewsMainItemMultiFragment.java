package com.app.ui.fragment.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.bean.column.NewsMultiGroupBean;
import com.app.ui.fragment.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.melnefen.basett.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of columns: one news list per sub-column under its own tabs; a list loads when its tab
 * is first shown.
 */
public class JxNewsMainItemMultiFragment extends BaseFragment<String> {
    private List<NewsMultiGroupBean> mItems;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mPager;

    public JxNewsMainItemMultiFragment() {
        noConstructor(R.layout.melnefen_main_layout);
    }

    public void setGroupItemsData(List<NewsMultiGroupBean> items) {
        mItems = items;
    }

    @Override
    protected void init() {
        mPager = (ViewPager) mView.findViewById(R.id.main_viewpager_id);
        // The pages live in the activity's fragment manager, which finds their container by id:
        // each group's pager needs an id of its own. They are added once this page's own
        // transaction is over, since that manager runs one at a time.
        mPager.setId(View.generateViewId());
        mPager.post(new Runnable() {
            @Override
            public void run() {
                initPager();
            }
        });
    }

    private void initPager() {
        // One tab title and one list per group item, in the same order.
        String[] titles = new String[mItems.size()];
        for (int i = 0; i < mItems.size(); i++) {
            titles[i] = mItems.get(i).getTitle();
            JxNewsMainItemFragment item = new JxNewsMainItemFragment();
            item.setNewsType(mItems.get(i).getParam());
            mFragments.add(item);
        }
        mPager.setAdapter(new NewsFragmentStatePagerAdapter(getFragmentManager(), mFragments));
        // A limit equal to the page count keeps every page alive. Each list therefore loads once
        // and keeps its scroll.
        mPager.setOffscreenPageLimit(mItems.size());
        // Showing a tab asks that page to load. No page selection fires for the first page, so
        // initRequest below covers it.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mFragments.get(position)).initRequest();
            }
        });
        ((SlidingTabLayout) mView.findViewById(R.id.main_tabtool_id)).setViewPager(mPager, titles);
    }

    @Override
    public void initRequest() {
        // Stays empty until the posted initPager has run. Until then there is no page to ask.
        if (mFragments.size() > 0) {
            ((BaseFragment) mFragments.get(mPager.getCurrentItem())).initRequest();
        }
    }
}
