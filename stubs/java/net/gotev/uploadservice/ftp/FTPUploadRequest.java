// Stand-in for android-upload-service's net.gotev.uploadservice.ftp.FTPUploadRequest: uploads
// files to an FTP server through commons-net's FTPClient on a background thread, creating the
// remote directories, retrying a failed upload, and telling the delegate on the main thread.
package net.gotev.uploadservice.ftp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.gotev.uploadservice.Logger;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FTPUploadRequest {
    private static final String TAG = "FTPUploadRequest";
    private final Context mContext;
    private final String mHost;
    private final int mPort;
    private final List<String[]> mFiles = new ArrayList<>();
    private String mUsername = "anonymous", mPassword = "";
    private UnixPermissions mDirPermissions;
    private int mMaxRetries, mSocketTimeout = 30000, mConnectTimeout = 15000;
    private UploadStatusDelegate mDelegate;

    public FTPUploadRequest(Context context, String host, int port) {
        mContext = context;
        mHost = host;
        mPort = port;
    }

    public FTPUploadRequest setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
        return this;
    }

    public FTPUploadRequest setUsernameAndPassword(String username, String password) {
        mUsername = username;
        mPassword = password;
        return this;
    }

    public FTPUploadRequest setCreatedDirectoriesPermissions(UnixPermissions permissions) {
        mDirPermissions = permissions;
        return this;
    }

    public FTPUploadRequest setSocketTimeout(int millis) {
        mSocketTimeout = millis;
        return this;
    }

    public FTPUploadRequest setConnectTimeout(int millis) {
        mConnectTimeout = millis;
        return this;
    }

    public FTPUploadRequest setDelegate(UploadStatusDelegate delegate) {
        mDelegate = delegate;
        return this;
    }

    /** Adds a local file to send to remotePath (relative to the login directory). */
    public FTPUploadRequest addFileToUpload(String localPath, String remotePath) throws FileNotFoundException {
        if (!new File(localPath).isFile()) {
            throw new FileNotFoundException(localPath);
        }
        mFiles.add(new String[]{localPath, remotePath});
        return this;
    }

    /** Starts sending every file added so far. */
    public void startUpload() {
        if (mFiles.isEmpty()) {
            throw new IllegalArgumentException("Add at least one file to upload");
        }
        // Nothing is given back here, while the library's startUpload returns the ID of the new
        // upload.
        UploadService.start(new Task(new ArrayList<>(mFiles)));
    }

    private class Task extends UploadService.UploadTask {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private final List<String[]> mTaskFiles;
        private long mTotal, mSent;
        private int mLastPercent = -1;

        Task(List<String[]> files) {
            mTaskFiles = files;
            for (String[] f : files) {
                mTotal += new File(f[0]).length();
            }
        }

        @Override
        protected void upload() {
            for (int attempt = 0; ; attempt++) {
                FTPClient client = new FTPClient();
                try {
                    mSent = 0;
                    mLastPercent = -1;
                    ServerResponse response = send(client);
                    if (response == null) {
                        post(3, null, null);
                    } else {
                        post(2, response, null);
                    }
                    return;
                } catch (IOException e) {
                    Logger.error(TAG, "upload to " + mHost + ":" + mPort + " failed", e);
                    if (cancelled) {
                        post(3, null, null);
                        return;
                    }
                    if (attempt >= mMaxRetries) {
                        post(1, null, e);
                        return;
                    }
                    try {
                        // The wait before each retry grows by one second (1 s, 2 s, 3 s and so
                        // on), whereas android-upload-service multiplies its wait for each retry.
                        Thread.sleep(1000L * (attempt + 1));
                    } catch (InterruptedException ie) {
                        post(1, null, e);
                        return;
                    }
                } finally {
                    try {
                        if (client.isConnected()) client.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /** Sends all files; null when cancelled on the way. */
        private ServerResponse send(FTPClient client) throws IOException {
            client.setConnectTimeout(mConnectTimeout);
            client.setDefaultTimeout(mSocketTimeout);
            client.connect(mHost, mPort);
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new IOException("FTP server refused the connection: " + client.getReplyString());
            }
            client.setSoTimeout(mSocketTimeout);
            if (!client.login(mUsername, mPassword)) {
                throw new IOException("FTP login failed for " + mUsername + ": " + client.getReplyString());
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            String home = client.printWorkingDirectory();
            for (String[] f : mTaskFiles) {
                if (cancelled) return null;
                client.changeWorkingDirectory(home);
                String remote = f[1];
                int slash = remote.lastIndexOf('/');
                if (slash > 0) {
                    makeDirectories(client, remote.substring(0, slash));
                    remote = remote.substring(slash + 1);
                }
                Logger.debug(TAG, "sending " + f[0] + " to " + f[1]);
                InputStream in = new FileInputStream(f[0]);
                OutputStream out = client.storeFileStream(remote);
                if (out == null) {
                    in.close();
                    throw new IOException("FTP server refused " + f[1] + ": " + client.getReplyString());
                }
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (cancelled) {
                            client.abort();
                            return null;
                        }
                        out.write(buf, 0, n);
                        mSent += n;
                        progress();
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (!client.completePendingCommand()) {
                    throw new IOException("FTP upload of " + f[1] + " failed: " + client.getReplyString());
                }
            }
            ServerResponse response = new ServerResponse(client.getReplyCode(), client.getReplyString());
            client.logout();
            return response;
        }

        private void makeDirectories(FTPClient client, String path) throws IOException {
            for (String dir : path.split("/")) {
                if (dir.isEmpty() || client.changeWorkingDirectory(dir)) continue;
                if (!client.makeDirectory(dir)) {
                    throw new IOException("Can not create the remote directory " + dir + ": " + client.getReplyString());
                }
                if (mDirPermissions != null) {
                    // Servers without SITE CHMOD answer with an error, which leaves the default rights.
                    client.sendSiteCommand("CHMOD " + mDirPermissions + " " + dir);
                }
                if (!client.changeWorkingDirectory(dir)) {
                    throw new IOException("Can not enter the remote directory " + dir);
                }
            }
        }

        private void progress() {
            int percent = mTotal == 0 ? 100 : (int) (mSent * 100 / mTotal);
            if (percent != mLastPercent) {
                mLastPercent = percent;
                post(0, null, null);
            }
        }

        /** Tells the delegate on the main thread: 0 progress, 1 error, 2 completed, 3 cancelled. */
        private void post(final int what, final ServerResponse response, final Exception error) {
            final UploadStatusDelegate delegate = mDelegate;
            if (delegate == null) return;
            final UploadInfo info = new UploadInfo(mSent, mTotal);
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 0) delegate.onProgress(mContext, info);
                    else if (what == 1) delegate.onError(mContext, info, error);
                    else if (what == 2) delegate.onCompleted(mContext, info, response);
                    else delegate.onCancelled(mContext, info);
                }
            });
        }
    }
}
