// Stand-in for the NoHttp library's rest.Request (com.yolanda.nohttp.rest): one HTTP request with its method,
// headers, a JSON body or multipart files, and a cancel sign; the subclass turns the answer into T.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, FileBinary> mFiles = new LinkedHashMap<>();
    private String mJsonBody;
    private Object mCancelSign;
    private volatile boolean mCanceled;
    private Call mCall;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public String url() {
        return mUrl;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** Adds a file part; a request with files goes as multipart/form-data. */
    public void add(String key, FileBinary binary) {
        mFiles.put(key, binary);
    }

    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    /** Cancels the request if sign equals its cancel sign. */
    public void cancelBySign(Object sign) {
        if (sign != null && sign.equals(mCancelSign)) {
            cancel();
        }
    }

    public synchronized void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Turns the answer into the result; runs off the main thread. */
    protected abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    synchronized void setCall(Call call) {
        mCall = call;
        if (mCanceled) {
            call.cancel();
        }
    }

    okhttp3.Request toOkHttp() {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(mUrl);
        for (Map.Entry<String, String> h : mHeaders.entrySet()) {
            b.header(h.getKey(), h.getValue());
        }
        RequestBody body = null;
        if (!mFiles.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, FileBinary> f : mFiles.entrySet()) {
                mb.addFormDataPart(f.getKey(), f.getValue().getFile().getName(),
                        RequestBody.create(STREAM, f.getValue().getFile()));
            }
            body = mb.build();
        } else if (mJsonBody != null) {
            body = RequestBody.create(JSON, mJsonBody);
        } else if (mMethod.allowsBody()) {
            body = RequestBody.create(null, new byte[0]);
        }
        return b.method(mMethod.name(), body).build();
    }
}
