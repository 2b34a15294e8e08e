/*
 * Draws a two-stroke chevron whose shape follows mFraction. onDraw puts the middle point at cy + d
 * and both ends at cy − d, where d goes from a quarter of the drawable width at 0 to minus that at
 * 1, so the arrow turns from pointing down to pointing up. switchState toggles mUp and either
 * jumps to the target or animates mFraction from its current value over 150 ms.
 */
package com.app.ui.view.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melnefen.basett.R;

/**
 * The arrow of an expandable section: a chevron pointing down ("more"), turned to point up
 * ("less") by switchState.
 */
public class ExpandIconView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /** 0 points down, 1 points up. */
    private float mFraction;
    private boolean mUp;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mPaint.setColor(getResources().getColor(R.color.skin_arrow_img_color));
    }

    public void switchState(boolean animate) {
        mUp = !mUp;
        float to = mUp ? 1f : 0f;
        if (!animate) {
            mFraction = to;
            invalidate();
            return;
        }
        // The animation starts from the current fraction, so a switch made partway through an
        // animation turns back from where the arrow is.
        ValueAnimator animator = ValueAnimator.ofFloat(mFraction, to).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setArrowColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ends are inset by the stroke width so the round caps stay inside the padding.
        float left = getPaddingLeft() + mPaint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - mPaint.getStrokeWidth();
        float cy = getHeight() / 2f;
        // For example, with 40 px between the ends: fraction 0 gives d = 10, a middle point 10 px
        // below center, pointing down; 0.5 gives 0, a flat line; 1 gives −10, pointing up.
        float d = (right - left) / 4 * (1 - 2 * mFraction);
        mPath.reset();
        mPath.moveTo(left, cy - d);
        mPath.lineTo((left + right) / 2, cy + d);
        mPath.lineTo(right, cy - d);
        canvas.drawPath(mPath, mPaint);
    }
}
