package com.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Works around Android not resizing a full-screen window for the soft keyboard: while set, the
 * screen's content is given the height left visible above the keyboard, so its input stays in
 * sight. setListener in onStart, removeListener in onStop.
 */
public class AndroidBugActivityPanner implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * One panner per activity, so setListener and removeListener always add and remove the same
     * listener object.
     */
    private static final Map<Activity, AndroidBugActivityPanner> mPanners = new WeakHashMap<>();
    private final View mContent;
    private int mUsableHeight;

    private AndroidBugActivityPanner(Activity activity) {
        FrameLayout root = (FrameLayout) activity.findViewById(android.R.id.content);
        // The first child of the content frame is the screen's own layout. When the screen has
        // none, this is null and setListener and removeListener do nothing.
        mContent = root.getChildAt(0);
    }

    public static synchronized AndroidBugActivityPanner getInstance(Activity activity) {
        AndroidBugActivityPanner panner = mPanners.get(activity);
        if (panner == null) {
            panner = new AndroidBugActivityPanner(activity);
            mPanners.put(activity, panner);
        }
        return panner;
    }

    public void setListener() {
        if (mContent != null) {
            mContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void removeListener() {
        if (mContent != null) {
            mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContent.getWindowVisibleDisplayFrame(r);
        // This is the height of the visible frame. For example, a frame from 50 to 1130 gives
        // 1080.
        int usableHeight = r.bottom - r.top;
        // Only a change is applied, because requestLayout leads to another global layout and each
        // pass would otherwise request the next. A height of 0, before the frame is known, is
        // skipped.
        if (usableHeight != mUsableHeight && usableHeight > 0) {
            mUsableHeight = usableHeight;
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            lp.height = usableHeight;
            mContent.requestLayout();
        }
    }
}
