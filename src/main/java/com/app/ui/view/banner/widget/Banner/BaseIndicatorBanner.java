/*
 * Adds a dot indicator to BaseBanner. onCreateIndicator builds one dot per item in mDatas and
 * keeps them in mDots, so it must run after the source is set, as startScroll does.
 * setCurrentIndicator repaints every dot with a fresh rounded shape, resets its scale and plays
 * the optional select animation on the chosen dot. Size and gap changes apply at the next
 * startScroll; radius and animation changes apply at the next selection.
 */
package com.app.ui.view.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.ui.view.banner.anim.BaseAnimator;
import com.app.ui.view.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner whose indicator is a row of dots, one per page, the current one white (sizes in dp).
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private static final int SELECT_COLOR = 0xFFFFFFFF;
    /**
     * The 0x88 alpha makes the unselected dots about half-opaque white.
     */
    private static final int UNSELECT_COLOR = 0x88FFFFFF;
    private float mWidth = 6, mHeight = 6, mGap = 8, mCornerRadius = 3;
    private Class<? extends BaseAnimator> mSelectAnimClass;
    private final List<View> mDots = new ArrayList<>();

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T setIndicatorWidth(float width) {
        mWidth = width;
        return self();
    }

    public T setIndicatorHeight(float height) {
        mHeight = height;
        return self();
    }

    public T setIndicatorGap(float gap) {
        mGap = gap;
        return self();
    }

    public T setIndicatorCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return self();
    }

    @Override
    protected View onCreateIndicator() {
        mDots.clear();
        LinearLayout box = new LinearLayout(mContext);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mWidth), dp(mHeight));
            // Every dot but the first gets a gap before it. With the defaults, three dots span
            // 6+8+6+8+6 = 34 dp.
            lp.leftMargin = i == 0 ? 0 : dp(mGap);
            box.addView(dot, lp);
            mDots.add(dot);
        }
        return box;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(mCornerRadius));
            shape.setColor(i == position ? SELECT_COLOR : UNSELECT_COLOR);
            View dot = mDots.get(i);
            dot.setBackground(shape);
            // The scale reset undoes the earlier selection's animation, such as the 1.5x growth
            // from ZoomInEnter.
            dot.setScaleX(1f);
            dot.setScaleY(1f);
        }
        if (mSelectAnimClass != null && position < mDots.size()) {
            try {
                // A new animator is made on each selection through its no-argument constructor; a
                // class without one fails here, and the error is rethrown as
                // IllegalStateException.
                mSelectAnimClass.newInstance().playOn(mDots.get(position));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
