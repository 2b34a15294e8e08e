// Stand-in for android-upload-service's net.gotev.uploadservice.UploadInfo: how far one upload
// has got.
package net.gotev.uploadservice;

public class UploadInfo {
    private final long mUploadedBytes, mTotalBytes;

    public UploadInfo(long uploadedBytes, long totalBytes) {
        mUploadedBytes = uploadedBytes;
        mTotalBytes = totalBytes;
    }

    public int getProgressPercent() {
        return mTotalBytes == 0 ? 0 : (int) (mUploadedBytes * 100 / mTotalBytes);
    }
}
