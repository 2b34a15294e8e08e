/*
 * Shows a short text in a popup over an anchor view that takes no touch or focus, moves it up
 * while fading it, then dismisses the popup. The constructor builds the text view with the default
 * text from the IGoodView constants, and setTextInfo can replace that text before show. show sizes
 * the popup to the text plus a rise distance and places it centred above the anchor. It then
 * starts the animation set, whose end posts the dismiss.
 */
package com.app.ui.view.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text (the "+1" of a like) that rises from over a view and fades out.
 */
public class GoodView extends PopupWindow implements IGoodView {
    private final TextView mText;

    public GoodView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setIncludeFontPadding(false);
        // Bottom gravity keeps the text at the popup's lower edge, leaving the extra rise distance
        // above it for the upward move.
        mText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextInfo(TEXT, context.getResources().getColor(TEXT_COLOR), TEXT_SIZE);
        setContentView(mText);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(false);
        setFocusable(false);
    }

    /** size in sp. */
    public void setTextInfo(String text, int textColor, int textSize) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show(View anchor) {
        // A second show while the first is still running starts again from a fresh popup.
        if (isShowing()) {
            dismiss();
        }
        int distance = dp(anchor, DISTANCE);
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mText.getMeasuredWidth();
        int height = mText.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        // showAsDropDown places the popup below the anchor. The y offset of minus the anchor
        // height minus the popup height puts its bottom at the anchor's top, and x centres it: an
        // anchor 100 wide and text 40 wide give an x offset of 30.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() - height);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, dp(anchor, FROM_Y_DELTA), -dp(anchor, TO_Y_DELTA)));
        set.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        set.setDuration(DURATION);
        // Fill-after keeps the raised, faded state until dismissal, so the text does not jump
        // back.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the dismiss runs after this animation callback has returned.
                mText.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mText.startAnimation(set);
    }

    /**
     * Converts dp to pixels for the anchor's display, dropping the fraction.
     */
    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
