// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout: a scrolling row of title
// tabs bound to a support-v4 ViewPager. A tab click shows its page; the page shown marks its tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Unlike FlycoTabLayout's SlidingTabLayout, which joins the pager with addOnPageChangeListener,
 * draws an indicator and reads tl_ attributes from the layout, this stub draws no indicator and
 * has fixed colors.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    static final int SELECTED_COLOR = Color.parseColor("#E53935");
    static final int UNSELECTED_COLOR = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOtherListener;
    private boolean mSmoothScroll = true;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a tab click scrolls smoothly to its page (true) or jumps to it (false). */
    public void setViewPageAnimation(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    /** Binds the pager and makes one tab per title; titles and pages pair up by index. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count");
        }
        if (mViewPager != vp) {
            mViewPager = vp;
            // The pager's public listener is left to the app: this strip follows the pager the way
            // the library's own title strips do, through its internal listener.
            mOtherListener = setInternalListener(vp, this);
        }
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position, mSmoothScroll);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection(vp.getCurrentItem());
    }

    private static ViewPager.OnPageChangeListener setInternalListener(ViewPager vp, ViewPager.OnPageChangeListener l) {
        try {
            Method m = ViewPager.class.getDeclaredMethod("setInternalPageChangeListener", ViewPager.OnPageChangeListener.class);
            m.setAccessible(true);
            return (ViewPager.OnPageChangeListener) m.invoke(vp, l);
        } catch (Exception e) {
            throw new IllegalStateException("Can not follow the ViewPager", e);
        }
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The library moves its indicator and scrolls the strip while the pager is dragged; here
        // the strip scrolls only once a page is selected, through updateTabSelection.
        if (mOtherListener != null) mOtherListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
        if (mOtherListener != null) mOtherListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOtherListener != null) mOtherListener.onPageScrollStateChanged(state);
    }
}
