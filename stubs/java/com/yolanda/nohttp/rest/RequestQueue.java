// Stand-in for the NoHttp library's rest.RequestQueue (com.yolanda.nohttp.rest): sends requests through
// okhttp3, parses the answer off the main thread and delivers it on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class RequestQueue {
    private final OkHttpClient mClient;
    private final Set<Request<?>> mActive = new CopyOnWriteArraySet<>();

    public RequestQueue(OkHttpClient client) {
        mClient = client;
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mActive.add(request);
        Call call = mClient.newCall(request.toOkHttp());
        request.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(what, request, listener, new Response<T>(request, 0, null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                Response<T> response;
                boolean ok = true;
                try {
                    byte[] body = answer.body().bytes();
                    // Only the status code goes into the Headers given to parseResponse, so the
                    // server's header fields never reach the parser, whereas NoHttp hands it the
                    // answer's headers.
                    T result = request.parseResponse(new Headers(answer.code()), body);
                    response = new Response<>(request, answer.code(), result);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new Response<>(request, answer.code(), null);
                    ok = false;
                } finally {
                    answer.close();
                }
                deliver(what, request, listener, response, ok);
            }
        });
    }

    private <T> void deliver(final int what, final Request<T> request, final OnResponseListener<T> listener,
                             final Response<T> response, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mActive.remove(request);
                if (!request.isCanceled()) {
                    if (ok) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
                listener.onFinish(what);
            }
        });
    }

    /** Cancels every request in the queue whose cancel sign equals sign. */
    public void cancelBySign(Object sign) {
        for (Request<?> r : mActive) {
            r.cancelBySign(sign);
        }
    }
}
