package com.app.http;

import android.app.Activity;
import android.app.ProgressDialog;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * The app's one request queue and one download queue. A request may show a loading dialog while it
 * runs; when it may be cancelled, backing out of that dialog cancels the request. Requests are also
 * cancelled by their cancel sign (the activity passes its what code, a fragment passes itself).
 */
public class CallServer {
    private static CallServer sRequestInstance;
    private static DownloadQueue sDownloadQueue;
    /**
     * One queue for every caller, so cancelBySign reaches requests added from anywhere.
     */
    private final RequestQueue mQueue = NoHttp.newRequestQueue();

    public static synchronized CallServer getRequestInstance() {
        if (sRequestInstance == null) {
            sRequestInstance = new CallServer();
        }
        return sRequestInstance;
    }

    public static synchronized DownloadQueue getDownloadInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = NoHttp.newDownloadQueue();
        }
        return sDownloadQueue;
    }

    /**
     * Sends the request; callback hears of it on the main thread. isLoading shows a dialog on activity
     * until the answer comes; canCancel lets the user cancel the request by dismissing that dialog.
     */
    public <T> void add(Activity activity, int what, final Request<T> request, final HttpListener<T> callback,
                        boolean canCancel, boolean isLoading) {
        // No dialog when none is asked for or when the activity is gone or finishing, because
        // showing a window on a finishing activity fails.
        final ProgressDialog dialog = !isLoading || activity == null || activity.isFinishing() ? null
                : new ProgressDialog(activity) {
                    // Back-key dismissal calls cancel(), which cancels the request with the
                    // dialog. With canCancel false, back never gets here.
                    @Override
                    public void cancel() {
                        request.cancel();
                        super.cancel();
                    }
                };
        if (dialog != null) {
            dialog.setMessage("正在加载...");
            dialog.setCancelable(canCancel);
            // Touching outside never cancels, so only the back key can cancel the request.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        mQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                // callback may be null; the request still runs and the dialog still closes.
                if (callback != null) {
                    callback.onSucceed(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                if (callback != null) {
                    callback.onFailed(what, response);
                }
            }

            // Runs after success and failure alike, so the dialog always closes. isShowing skips a
            // dialog the user already cancelled.
            @Override
            public void onFinish(int what) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Cancels every queued request whose cancel sign equals sign; their listeners hear nothing more. */
    public void cancelBySign(Object sign) {
        mQueue.cancelBySign(sign);
    }
}
