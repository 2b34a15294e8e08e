/*
 * Draws a switch from the checked state alone. It paints a pill-shaped track with a radius of half
 * the height, then a white knob 2 dp smaller than that radius, at the right end when checked and
 * the left end when not. With no button drawable or background, only this drawing shows, and
 * setChecked invalidates so every change redraws. The default size is 50 by 30 dp unless the
 * measure specs require another.
 */
package com.app.ui.view.switchbuttom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.melnefen.basett.R;

/**
 * An on/off switch: a rounded track, in the app colour when checked and grey when not, with the
 * white knob at its right or left end. A click toggles it.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CompoundButton toggles the checked state on click, so being clickable is all a tap
        // needs.
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? getResources().getColor(R.color.skin_day_app_color) : 0xFFCCCCCC);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits r in from an end, so at 30 dp high the knob has a 13 dp radius
        // and keeps a 2 dp margin to the track.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - dp(2), mPaint);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
