/*
 * Builds in code a ViewPager that fills the banner, plus a bottom bar holding a title and an
 * indicator box. Every page change, and page 0 on startScroll, goes through select, which updates
 * the title and the indicator. startScroll must follow setSource, since it makes the indicator and
 * a fresh adapter from mDatas. Auto scroll is a self-reposting runnable on a main-thread handler;
 * goOnScroll, pauseScroll and detaching from the window keep at most one copy queued.
 */
package com.app.ui.view.banner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of views over a list of items (E), with a bottom bar holding the page title and an
 * indicator. Pages turn by themselves every 5 s when there are several and auto scroll is on; a
 * click on a page goes to the OnItemClickL with its position. T is the subclass, for chaining.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    /**
     * The delay is 5000 ms between automatic page turns.
     */
    private static final long PERIOD = 5000;

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();
    protected final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitle;
    private final LinearLayout mIndicatorBox;
    private OnItemClickL mOnItemClickL;
    private boolean mAutoScroll = true;
    private boolean mEnableTouch = true;
    /**
     * The handler uses the main looper, so the runnable moves the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            // This wraps past the last page: with 3 items, page 2 goes to (2+1)%3 = 0. The
            // runnable then reposts itself, so turning goes on until pauseScroll removes it.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            mHandler.postDelayed(this, PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // When setEnableTouch(false) is in effect, both overrides return false, so the pager
        // neither intercepts nor handles swipes, while the page views still get their own clicks.
        mViewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mEnableTouch && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mEnableTouch && super.onTouchEvent(ev);
            }
        };
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setPadding(dp(8), dp(4), dp(8), dp(4));
        // 0x66000000 is a translucent black behind the title text.
        mTitle.setBackgroundColor(0x66000000);
        // A width of 0 with weight 1 gives the title all the width the indicator box leaves.
        mBottomBar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIndicatorBox = new LinearLayout(context);
        mBottomBar.addView(mIndicatorBox);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomBar, lp);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /** The view shown as page position. */
    public abstract View onCreateItemView(int position);

    /** Fills the title bar for the page at position; an empty title hides it. */
    public void onTitleSlect(TextView tv, int position) {
        // select clears the text first, so a subclass that sets nothing leaves the title hidden.
        tv.setVisibility(TextUtils.isEmpty(tv.getText()) ? GONE : VISIBLE);
    }

    /** The indicator shown beside the title, or null for none; made again on startScroll. */
    protected View onCreateIndicator() {
        return null;
    }

    protected void setCurrentIndicator(int position) {
    }

    public T setSource(List<E> list) {
        // The list is stored as given, not copied.
        mDatas = list;
        return self();
    }

    public List<E> getSource() {
        return mDatas;
    }

    /**
     * This returns the item at position, despite its name; an index outside the list throws.
     */
    public E getItemPosition(int position) {
        return mDatas.get(position);
    }

    public T setAutoScrollEnable(boolean autoScroll) {
        mAutoScroll = autoScroll;
        return self();
    }

    /** false: the pages can't be swiped (clicks still reach them). */
    public T setEnableTouch(boolean enableTouch) {
        mEnableTouch = enableTouch;
        return self();
    }

    /** Padding of the bottom bar, in dp. */
    public T barPadding(float left, float top, float right, float bottom) {
        mBottomBar.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return self();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Shows the source from its first page and starts turning the pages. */
    public void startScroll() {
        // The old indicator is removed first, so repeated startScroll calls don't stack
        // indicators.
        mIndicatorBox.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            mIndicatorBox.addView(indicator);
        }
        // A new adapter is made on each call, so the count and the pages follow the current list.
        mViewPager.setAdapter(new PagesAdapter());
        // The first title and dot are set directly here.
        select(0);
        goOnScroll();
    }

    public void goOnScroll() {
        // Any queued turn is removed first, so repeated calls keep one runnable pending and don't
        // speed up the scrolling.
        pauseScroll();
        // With one item or none there is nothing to turn, and with an empty list the modulo in
        // mNextPage would divide by zero.
        if (mAutoScroll && mDatas.size() > 1) {
            mHandler.postDelayed(mNextPage, PERIOD);
        }
    }

    public void pauseScroll() {
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the runnable so no turn is posted to a banner that is off screen;
        // goOnScroll starts it again.
        pauseScroll();
        super.onDetachedFromWindow();
    }

    protected int dp(float dp) {
        // For example, 8 dp on a screen of density 3.0 gives 24 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void select(int position) {
        // This skips positions past the list, such as page 0 of an empty source.
        if (position < mDatas.size()) {
            mTitle.setText("");
            onTitleSlect(mTitle, position);
            setCurrentIndicator(position);
        }
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = onCreateItemView(position);
            // Each page view's listener captures its own position, so a click reports that page's
            // index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed rather than kept, so instantiateItem builds a new view each time a
            // page comes back into range.
            container.removeView((View) object);
        }
    }
}
