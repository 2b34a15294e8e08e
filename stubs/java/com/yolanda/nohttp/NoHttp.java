// Stand-in for the NoHttp library (com.yolanda.nohttp): the entry point. Requests go over HTTP through one
// shared okhttp3 client; answers come back on the main thread.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NoHttp {
    private static Context sContext;
    private static OkHttpClient sClient;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client();
    }

    public static Context getContext() {
        return sContext;
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(client());
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(client());
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, method, fileFolder, fileName, isRange, isDeleteOld);
    }

    /**
     * True when no request or download is on the wire. An answer is handed to the main looper before
     * its call counts as done, so tests wait for this and then run the main looper.
     */
    public static boolean isIdle() {
        return sClient == null || sClient.dispatcher().runningCallsCount() == 0;
    }
}
