// Stand-in for the NoHttp library's rest.OnResponseListener (com.yolanda.nohttp.rest): called on the main
// thread. onSucceed for every answer the server gave (any status), onFailed when none came or it could
// not be read, onFinish last, also after a cancel (which gets neither of the others).
package com.yolanda.nohttp.rest;

/**
 * There is no onStart here; the library's listener declares it and calls it before the request is
 * sent.
 */
public interface OnResponseListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
