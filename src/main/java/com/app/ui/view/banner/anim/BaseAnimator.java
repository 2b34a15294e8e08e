package com.app.ui.view.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation played on a banner indicator when its page is selected.
 */
public abstract class BaseAnimator {
    /**
     * One set per animator instance; a fresh instance is made for each selection.
     */
    protected AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setAnimation(View view);

    public void playOn(View view) {
        setAnimation(view);
        // The duration is applied after setAnimation has added the animators, so it covers all of
        // them (200 ms).
        mAnimatorSet.setDuration(200);
        mAnimatorSet.start();
    }
}
