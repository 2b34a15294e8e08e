/*
 * Animates this frame's height between zero and its full content height over 300 ms whenever
 * expand or collapse changes mExpanded. Both calls do nothing if the state would not change, then
 * pass to animateHeight. animateHeight cancels any running animator, so only one animator writes
 * the shared layout params at a time. Each frame sets an explicit height and requests layout. At
 * the end the height goes back to wrap-content, and a collapsed view becomes GONE.
 */
package com.app.ui.view.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A section that opens and closes by growing or shrinking its height. It starts open when its
 * visibility is visible (android:visibility="gone" starts it closed).
 */
public class ExpandableLayout extends FrameLayout {
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view inflated as gone starts collapsed, so the first expand animates it open.
        mExpanded = getVisibility() == VISIBLE;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        if (!mExpanded) {
            mExpanded = true;
            animateHeight(true);
        }
    }

    public void collapse() {
        if (mExpanded) {
            mExpanded = false;
            animateHeight(false);
        }
    }

    private void animateHeight(final boolean expand) {
        if (mAnimator != null) {
            // Stops a running animation so two animators never write the same layout params.
            mAnimator.cancel();
        }
        View parent = (View) getParent();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Measures at the parent's inner width with unbounded height, giving the full open height
        // even while the view is collapsed or GONE.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // A GONE view has no usable height, so it grows from 0.
        int from = getVisibility() == VISIBLE ? getHeight() : 0;
        int to = expand ? getMeasuredHeight() : 0;
        final ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = from;
        // Made visible before animating so the change can be seen; a collapse hides the view again
        // only when it ends.
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofInt(from, to).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!mExpanded) {
                    setVisibility(GONE);
                }
                requestLayout();
            }
        });
        mAnimator.start();
    }
}
