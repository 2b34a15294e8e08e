package com.app.http;

import com.yolanda.nohttp.rest.Response;

/**
 * Answers of a request, on the main thread. onSucceed gets every answer the server gave, whatever its
 * status (callers check responseCode(); get() is null unless the status is 2xx); onFailed gets requests
 * that had no answer (server down) or whose answer could not be read.
 */
public interface HttpListener<T> {
    /**
     * what is the code passed to CallServer.add, so one listener can tell its requests apart.
     */
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
