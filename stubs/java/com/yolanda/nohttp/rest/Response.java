// Stand-in for the NoHttp library's rest.Response (com.yolanda.nohttp.rest): the status and parsed result
// of a request. responseCode() is 0 when no answer came (server down, cancelled).
package com.yolanda.nohttp.rest;

/**
 * Keeps only the code, the result and the request. It lacks the library's getHeaders, getException
 * and isSucceed.
 */
public class Response<T> {
    private final Request<T> mRequest;
    private final int mResponseCode;
    private final T mResult;

    Response(Request<T> request, int responseCode, T result) {
        mRequest = request;
        mResponseCode = responseCode;
        mResult = result;
    }

    public T get() {
        return mResult;
    }

    public Request<T> request() {
        return mRequest;
    }

    public int responseCode() {
        return mResponseCode;
    }
}
