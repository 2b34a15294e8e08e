/*
 * Counts down from millisInFuture in steps of countDownInterval and passes each tick and the end
 * to one listener set through setCountDownTimerImpl; with no listener set, both calls do nothing.
 */
package com.app.ui.activity.guide;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that tells its countDownTimerImpl of each tick and of the end.
 */
public class GuideCountDownTimer extends CountDownTimer {

    public interface countDownTimerImpl {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * The single listener; a later setCountDownTimerImpl call replaces it.
     */
    private countDownTimerImpl mImpl;

    public GuideCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCountDownTimerImpl(countDownTimerImpl impl) {
        mImpl = impl;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mImpl != null) mImpl.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (mImpl != null) mImpl.onFinish();
    }
}
