package com.app.ui.view.banner.anim.select;

import android.animation.ObjectAnimator;
import android.view.View;

import com.app.ui.view.banner.anim.BaseAnimator;

/**
 * Grows the selected indicator to one and a half times its size.
 */
public class ZoomInEnter extends BaseAnimator {
    @Override
    protected void setAnimation(View view) {
        // The dot keeps the 1.5 scale after the animation, until the next selection resets every
        // dot to scale 1.
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f));
    }
}
