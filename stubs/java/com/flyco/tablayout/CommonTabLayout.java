// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout: a row of equal tabs (title,
// optional icon) that switches fragments in a container: a click shows that tab's fragment and
// hides the others, and tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Unlike FlycoTabLayout's CommonTabLayout, it reads no tl_ attributes from the layout and draws no
 * indicator, underline or message dots; its colors, text size and bold selection are fixed.
 */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the tabs and puts the fragments, one per tab, into the container; the first is shown. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentManager fm, int containerViewId, ArrayList<Fragment> fragments) {
        // FlycoTabLayout's setTabData takes a FragmentActivity and uses its support fragment
        // manager, while this stub takes the FragmentManager itself.
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mFragmentManager = fm;
        mFragments = fragments;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(containerViewId, f).hide(f);
        }
        ft.commit();
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTabEntitys.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            CustomTabEntity entity = mTabEntitys.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setSelected(selected);
            tab.setTextColor(selected ? SlidingTabLayout.SELECTED_COLOR : SlidingTabLayout.UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        ft.commit();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
