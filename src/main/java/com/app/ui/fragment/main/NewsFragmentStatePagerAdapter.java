package com.app.ui.fragment.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the news tab. The host clears and refills the same list when the columns change, so
 * every page is reported as changed and rebuilt from the list.
 */
public class NewsFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public NewsFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held, not copied, so the host's clear and refill show up on
        // notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports as gone, so notifyDataSetChanged rebuilds each one from the current
        // list.
        return POSITION_NONE;
    }
}
