// Stand-in for the NoHttp library's download.DownloadListener (com.yolanda.nohttp.download): the steps of a
// download, called on the main thread. progress is in percent, fileCount the whole file's length.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
