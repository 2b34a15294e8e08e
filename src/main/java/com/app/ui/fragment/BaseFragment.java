/*
 * Base fragment that inflates one layout once and switches between content and a shared
 * empty/error/loading overlay. It routes network requests and progress dialogs through the hosting
 * BaseActivity. onActivityCreated looks up the overlay and content views, runs the subclass init,
 * and only then wires the overlay click to emptyLayoutClick. Both network callbacks end in error,
 * which hides the progress dialog and passes the response on to the activity.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.ui.activity.BaseActivity;
import com.app.ui.view.EmptyLayout;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public abstract class BaseFragment<T> extends Fragment implements HttpListener<T> {
    protected View mView;
    /**
     * Layout resource to inflate. It must be set through the int constructor or noConstructor
     * before onCreateView, because the no-argument constructor leaves it at 0.
     */
    protected int mViewId;
    protected EmptyLayout mEmptyLayout;
    protected View mSuccessView;
    private String mTitle;
    protected String mRequestType;
    protected boolean isFirst;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public BaseFragment() {
    }


    protected BaseFragment(int viewId) {
        mViewId = viewId;
    }

    /**
     * Lets a subclass that uses the no-argument constructor supply the layout id afterwards.
     */
    protected void noConstructor(int viewId) {
        mViewId = viewId;
    }

    protected void shouCustomProgressDialog() {
        // Skipped when the fragment is detached; otherwise the host activity must be a
        // BaseActivity or the cast throws.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).shouCustomProgressDialog();
        }
    }

    protected void dissmisCustomProgressDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dissmisCustomProgressDialog();
        }
    }

    protected void requestData() {
        shouCustomProgressDialog();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.error_layout);
        mSuccessView = mView.findViewById(R.id.view_holder);
        // init runs before initEmptyLayout so that a subclass which reassigns mEmptyLayout in init
        // gets the click listener on the view it chose.
        init();
        initEmptyLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView-->>" + mViewId);
        // The inflated view is kept and returned on later calls, so the layout is inflated once
        // per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(mViewId, container, false);
        }
        return mView;
    }

    protected void startMyActivity(Class<?> clazz) {
        ((BaseActivity) getActivity()).startMyActivity(clazz);
    }

    protected void startMyActivity(Intent intent, Class<?> clazz) {
        ((BaseActivity) getActivity()).startMyActivity(intent, clazz);
    }

    public void startMyActivity(Intent intent) {
        ((BaseActivity) getActivity()).startMyActivity(intent);
    }

    public void click(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    protected abstract void init();

    public void error(Response response) {
        dissmisCustomProgressDialog();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).error(response);
        }
    }

    /**
     * type: 0 show content, 1 no data, 2 load error, 3 loading
     */
    protected void isVisableView(int type) {
        // Does nothing without an overlay. When there is one, mSuccessView must be non-null, and
        // type values other than 0 to 3 leave both views unchanged.
        if (mEmptyLayout != null) {
            if (type == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mSuccessView.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                mSuccessView.setVisibility(View.GONE);
            } else if (type == 2) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                mSuccessView.setVisibility(View.GONE);
            } else if (type == 3) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mSuccessView.setVisibility(View.GONE);
            }
        }
    }

    protected void emptyLayoutClick() {
    }

    private void initEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayoutClick();
                }
            });
        }
    }

    public void initRequest() {
    }

    public <E> void request(int what, Request<E> request, HttpListener<E> callback, boolean canCancel, boolean
            isLoading) {
        // 添加到请求队列.
        request.setCancelSign(this);
        CallServer.getRequestInstance().add((BaseActivity) getActivity(), what, request, callback, canCancel,
                isLoading);
    }

    public <E> void request(int what, Request<E> request, HttpListener<E> callback) {
        // 添加到请求队列.
        request.setCancelSign(this);
        // Shorthand for the full overload with canCancel true and isLoading false.
        CallServer.getRequestInstance().add((BaseActivity) getActivity(), what, request, callback, true, false);
    }


    @Override
    public void onSucceed(int what, Response<T> response) {
        // Success also goes through error, so the progress dialog is dismissed and the activity
        // sees every response.
        error(response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        error(response);
    }
}
