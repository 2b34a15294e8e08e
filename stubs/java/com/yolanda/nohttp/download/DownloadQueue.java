// Stand-in for the NoHttp library's download.DownloadQueue (com.yolanda.nohttp.download): fetches a file
// through okhttp3, writes it to its folder and reports start, progress, finish or error on the main thread.
// A file already there is kept (and reported finished) unless the request says to delete the old one.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Unlike NoHttp's DownloadQueue, it has no stop or cancel methods, so nothing here ever calls
 * DownloadListener.onCancel.
 */
public class DownloadQueue {
    private final OkHttpClient mClient;

    public DownloadQueue(OkHttpClient client) {
        mClient = client;
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        final File file = request.mFile;
        if (file.exists() && !request.mDeleteOld) {
            post(new Runnable() {
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
            return;
        }
        okhttp3.Request req = new okhttp3.Request.Builder().url(request.mUrl)
                .method(request.mMethod.name(), request.mMethod.allowsBody() ? okhttp3.RequestBody.create(null, new byte[0]) : null)
                .build();
        mClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(what, listener, e);
            }

            @Override
            public void onResponse(Call call, Response answer) {
                try {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " for " + request.mUrl);
                    }
                    final long all = answer.body().contentLength();
                    final Headers headers = new Headers(answer.code());
                    post(new Runnable() {
                        public void run() {
                            // isResume is always false and rangeSize 0 here: the queue reads no
                            // range flag from the request, so a partial file is never resumed as
                            // NoHttp does for a range request.
                            listener.onStart(what, false, 0, headers, all);
                        }
                    });
                    file.getParentFile().mkdirs();
                    file.delete();
                    InputStream in = answer.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int last = -1;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = all > 0 ? (int) (done * 100 / all) : 0;
                            if (percent != last) {
                                last = percent;
                                post(new Runnable() {
                                    public void run() {
                                        listener.onProgress(what, percent, all);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    post(new Runnable() {
                        public void run() {
                            listener.onFinish(what, file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    error(what, listener, e);
                } finally {
                    answer.close();
                }
            }
        });
    }

    private void error(final int what, final DownloadListener listener, final Exception e) {
        post(new Runnable() {
            public void run() {
                listener.onDownloadError(what, e);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
