/*
 * Builds a centered spinner above a message line in code. setErrorType stores the type, hides the
 * whole layout for HIDE_LAYOUT, shows the spinner only while loading and picks the message text.
 * Clicks reach the listener only in the error and no-data states, so a tap while loading does
 * nothing. The message carries a skin tag, and the finished view is passed to SkinManager.
 */
package com.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.theme.SkinManager;
import com.melnefen.basett.R;

/**
 * Stands over a screen's content while it loads, failed or has no data. A click in the error or
 * no-data state goes to the layout click listener (the screens reload from there).
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA = 5;

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private int mErrorType = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        // The tag names a skin color for the text attribute; it is set before injectSkin receives
        // the view below.
        mMessage.setTag("skin:skin_day_column_list_txt_color:textColor");
        addView(mMessage);
        setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
        SkinManager.getInstance().injectSkin(this);
    }

    /** 1 error, 2 loading, 4 hidden, 5 no data. */
    public void setErrorType(int type) {
        mErrorType = type;
        // HIDE_LAYOUT uses GONE rather than INVISIBLE, so the hidden layout takes no space.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mProgress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        if (type == NETWORK_ERROR) {
            mMessage.setText(R.string.empty_layout_error);
        } else if (type == NODATA) {
            mMessage.setText(R.string.empty_layout_nodata);
        } else {
            mMessage.setText(R.string.empty_layout_loading);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && (mErrorType == NETWORK_ERROR || mErrorType == NODATA)) {
            mListener.onClick(v);
        }
    }
}
