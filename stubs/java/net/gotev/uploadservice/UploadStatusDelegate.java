// Stand-in for android-upload-service's net.gotev.uploadservice.UploadStatusDelegate: an upload's
// progress and end, told on the main thread.
package net.gotev.uploadservice;

import android.content.Context;

public interface UploadStatusDelegate {
    void onProgress(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, Exception exception);

    void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
